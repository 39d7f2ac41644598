/*
 * Maps a response holding one page of fence alarms: data wraps rows, and each row carries the
 * alarm's school, watch name, time span and track of points. Rows and points are Parcelable so a
 * row can be put into an Intent whole. For each type, writeToParcel and the Parcel constructor
 * must move the same fields in the same order. The row hands its points to the point type's
 * CREATOR.
 */
package com.peldavik.securityschool.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.peldavik.securityschool.http.IHttpRsp;

import java.util.List;

/**
 * Page of a pupil's fence alarms.
 */
public class AlarmList implements IHttpRsp {

    private int code;
    private String message;
    /**
     * Null when the response has no data object, so check it before calling getRows.
     */
    private DataBean data;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * One page of alarm rows.
     */
    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * One alarm: when the pupil left the fence and the track it took. Parcelable, as the alarm
         * detail screen gets it in its Intent.
         */
        public static class RowsBean implements Parcelable {

            private long schoolId;
            private String deviceName;
            private String alarmBeginDate;
            private String alarmEndDate;
            private String leaveTime;
            private List<PointsBean> points;

            public long getSchoolId() {
                return schoolId;
            }

            public String getDeviceName() {
                return deviceName;
            }

            public String getAlarmBeginDate() {
                return alarmBeginDate;
            }

            public String getAlarmEndDate() {
                return alarmEndDate;
            }

            public String getLeaveTime() {
                return leaveTime;
            }

            public List<PointsBean> getPoints() {
                return points;
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them: one long, four strings,
             * then the typed point list. A new field must go at the same position in both methods,
             * or every later field is read from the wrong bytes.
             */
            protected RowsBean(Parcel in) {
                schoolId = in.readLong();
                deviceName = in.readString();
                alarmBeginDate = in.readString();
                alarmEndDate = in.readString();
                leaveTime = in.readString();
                // A null points list written by writeTypedList comes back here as null, not as an
                // empty list.
                points = in.createTypedArrayList(PointsBean.CREATOR);
            }

            /**
             * Used by Parcel and Intent extras to rebuild rows; newArray only allocates the array
             * and does not fill it.
             */
            public static final Creator<RowsBean> CREATOR = new Creator<RowsBean>() {
                @Override
                public RowsBean createFromParcel(Parcel in) {
                    return new RowsBean(in);
                }

                @Override
                public RowsBean[] newArray(int size) {
                    return new RowsBean[size];
                }
            };

            @Override
            public int describeContents() {
                // 0 means the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(schoolId);
                dest.writeString(deviceName);
                dest.writeString(alarmBeginDate);
                dest.writeString(alarmEndDate);
                dest.writeString(leaveTime);
                // Each point is written through its own writeToParcel, which matches
                // createTypedArrayList with PointsBean.CREATOR on the read side.
                dest.writeTypedList(points);
            }

            /**
             * A track point; latitude and longitude are sent as strings.
             */
            public static class PointsBean implements Parcelable {

                private String latitude;
                private String longitude;

                public String getLatitude() {
                    return latitude;
                }

                public String getLongitude() {
                    return longitude;
                }

                /**
                 * Reads latitude then longitude, the same order writeToParcel uses.
                 */
                protected PointsBean(Parcel in) {
                    latitude = in.readString();
                    longitude = in.readString();
                }

                public static final Creator<PointsBean> CREATOR = new Creator<PointsBean>() {
                    @Override
                    public PointsBean createFromParcel(Parcel in) {
                        return new PointsBean(in);
                    }

                    @Override
                    public PointsBean[] newArray(int size) {
                        return new PointsBean[size];
                    }
                };

                @Override
                public int describeContents() {
                    // The parcel holds no file descriptors, hence 0.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(latitude);
                    dest.writeString(longitude);
                }
            }
        }
    }
}
