package com.peldavik.securityschool.db;

/**
 * (Missing from the first commit, written from GroupDetailActivity.) One member of a group as the
 * group screen keeps it: the group, the member's IM id, name, portrait and display name (the
 * member detail reads its role from that).
 */
public class GroupMember {

    private String groupId;
    private String userId;
    private String name;
    private String nameSpelling;
    private String portrait;
    private String displayName;

    public GroupMember(String groupId, String userId, String name, String nameSpelling, String portrait, String displayName) {
        this.groupId = groupId;
        this.userId = userId;
        this.name = name;
        this.nameSpelling = nameSpelling;
        this.portrait = portrait;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getDisplayName() {
        return displayName;
    }
}
