/*
 * Jackson fills url and title straight into the private fields; the class offers only getters, so
 * nothing here changes them afterwards.
 */
package com.jalrafen.coffee_automatization.model.module.type14;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * A page of module 14 (delivery conditions): its title and the address of its text.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class Section {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
