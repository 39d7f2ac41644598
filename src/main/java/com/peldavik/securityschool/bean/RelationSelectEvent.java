package com.peldavik.securityschool.bean;

/**
 * EventBus event carrying the relation picked on the relation screen.
 */
public class RelationSelectEvent {

    private String relation;

    public RelationSelectEvent(String relation) {
        this.relation = relation;
    }

    public String getRelation() {
        return relation;
    }
}
