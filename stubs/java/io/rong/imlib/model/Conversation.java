/*
 * Stand-in for RongCloud IMLib's Conversation: a chat with one user or group (Parcelable).
 */
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Conversation implements Parcelable {
    public enum ConversationType {
        PRIVATE("private"), GROUP("group"), DISCUSSION("discussion"), SYSTEM("system");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }

    private String targetId;
    private ConversationType conversationType;
    private boolean top;

    public Conversation() {
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public boolean isTop() {
        return top;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the target id, the type's enum name and the top flag go into the parcel, and
     * createFromParcel reads them back in that order; IMLib's Conversation holds and parcels many
     * more fields, such as the unread count and latest message.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetId);
        dest.writeString(conversationType == null ? null : conversationType.name());
        dest.writeByte((byte) (top ? 1 : 0));
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            Conversation conversation = new Conversation();
            conversation.targetId = in.readString();
            String type = in.readString();
            conversation.conversationType = type == null ? null : ConversationType.valueOf(type);
            conversation.top = in.readByte() != 0;
            return conversation;
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };
}
