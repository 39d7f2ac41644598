/*
 * Carries a chat conversation plus its id, title and picture address between screens by
 * implementing Parcelable. writeToParcel writes the four fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The two must change
 * together, or fields land in the wrong slots.
 */
package com.peldavik.securityschool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

/**
 * The conversation whose history is searched, with its id, title and picture. Parcelable, as it
 * travels in an Intent.
 */
public class SealSearchConversationResult implements Parcelable {

    private Conversation conversation;
    private String id;
    private String title;
    private String portraitUri;

    /**
     * Empty constructor, so the object can be filled through the setters before it is written to a
     * Parcel.
     */
    public SealSearchConversationResult() {
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    protected SealSearchConversationResult(Parcel in) {
        // Uses Conversation's class loader so the nested Parcelable can be rebuilt; a null
        // conversation written by writeParcelable reads back as null.
        conversation = in.readParcelable(Conversation.class.getClassLoader());
        id = in.readString();
        title = in.readString();
        portraitUri = in.readString();
    }

    public static final Creator<SealSearchConversationResult> CREATOR = new Creator<SealSearchConversationResult>() {
        @Override
        public SealSearchConversationResult createFromParcel(Parcel in) {
            return new SealSearchConversationResult(in);
        }

        @Override
        public SealSearchConversationResult[] newArray(int size) {
            return new SealSearchConversationResult[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(conversation, flags);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(portraitUri);
    }
}
