package com.prirero.android.models.navdocsections;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A document nav doc's "slidesession" section: the live slide session the document follows. */
public class LiveSlidesSettings implements Serializable {
    @JsonProperty("id")
    private String id;

    /** Valid when it names a session. */
    public boolean isValid() {
        return !TextUtils.isEmpty(id);
    }
}
