/*
 * Jackson fills a venue's fields directly from JSON, and Parcelable lets a venue travel in Intents
 * and Bundles. writeToParcel and CREATOR must agree on the field order.
 */
package com.jalrafen.coffee_automatization.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * A coffee shop as the backend sends it.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Venue implements Parcelable {
    private String id;
    private String title;
    private String address;
    private String schedule;
    private double lat;
    private double lon;

    /**
     * No-argument constructor for Jackson.
     */
    public Venue() {
    }

    public Venue(String id, String title, String address, String schedule, double lat, double lon) {
        this.id = id;
        this.title = title;
        this.address = address;
        this.schedule = schedule;
        this.lat = lat;
        this.lon = lon;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getSchedule() {
        return schedule;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the constructor takes them: four strings, then lat and lon.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(address);
        dest.writeString(schedule);
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }

    public static final Creator<Venue> CREATOR = new Creator<Venue>() {
        @Override
        public Venue createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads come back in the write order:
            // id, title, address, schedule, lat, lon. A new field must be added at the same place
            // on both sides.
            return new Venue(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readDouble(), in.readDouble());
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };
}
