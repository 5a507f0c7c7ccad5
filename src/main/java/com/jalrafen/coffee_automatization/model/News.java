/*
 * Holds a news item's text and title plus display counters, which Jackson maps from snake_case
 * keys. No method here changes any value after construction; the class only stores and returns
 * them.
 */
package com.jalrafen.coffee_automatization.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A news item, from the backend or from the stored news. venues holds the ids of the shops it is
 * meant for; an empty array means every shop.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class News implements Serializable {
    private String text;
    private String title;
    /**
     * Defaults to empty, so JSON without a venues key falls into the every-shop case.
     */
    private String[] venues = new String[0];
    @JsonProperty("repeat_every")
    private int repeatEvery;
    @JsonProperty("start_count")
    private int startCount;
    @JsonProperty("repeat_count")
    private int repeatCount;
    @JsonProperty("showed_times")
    private int showedTimes;
    @JsonProperty("showed_in_this_session")
    private boolean showedInThisSession;

    /**
     * No-argument constructor for Jackson, which can reach it although it is package-private and
     * then fills the fields directly.
     */
    News() {
    }

    public News(String text, String title) {
        this.text = text;
        this.title = title;
    }

    /**
     * Rebuilds a news with its counters; it chains to the short constructor for text and title.
     */
    public News(String text, String title, String[] venues, int repeatEvery, int startCount, int repeatCount,
                int showedTimes, boolean showedInThisSession) {
        this(text, title);
        this.venues = venues;
        this.repeatEvery = repeatEvery;
        this.startCount = startCount;
        this.repeatCount = repeatCount;
        this.showedTimes = showedTimes;
        this.showedInThisSession = showedInThisSession;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String[] getVenues() {
        // A null venues, from an explicit JSON null or from the full constructor, comes back as an
        // empty array, so callers never see null.
        return venues == null ? new String[0] : venues;
    }

    public int getRepeatEvery() {
        return repeatEvery;
    }

    public int getStartCount() {
        return startCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getShowedTimes() {
        return showedTimes;
    }

    public boolean isShowedInThisSession() {
        return showedInThisSession;
    }
}
