/*
 * Wraps a StringBuilder to join values with a fixed separator. Each append overload adds the
 * separator only when the buffer already has content, so the first value has no leading separator.
 * Every call returns this, so calls chain, and toString gives the joined text.
 */
package com.ixtavio.mobad.service.report;

import com.ixtavio.cmn.tools.StringUtils;

/**
 * 分割的string builder
 * */
public class SeparatedBuilder {
    private String separator;
    private StringBuilder builder;

    public SeparatedBuilder(String separator) {
        this.separator = separator;
        this.builder = new StringBuilder();
    }

    /**
     * The separator is added even when the buffer is empty, so the next append adds a second one:
     * with ",", append(1).appendSeparator().append(2) gives "1,,2".
     */
    public SeparatedBuilder appendSeparator() {
        this.builder.append(this.separator);
        return this;
    }

    public SeparatedBuilder append(float value) {
        if (this.builder.length() > 0) {
            this.builder.append(this.separator);
        }
        this.builder.append(value);
        return this;
    }

    public SeparatedBuilder append(int value) {
        if (this.builder.length() > 0) {
            this.builder.append(this.separator);
        }
        this.builder.append(value);
        return this;
    }

    public SeparatedBuilder append(SeparatedBuilder appending) {
        if (this.builder.length() > 0) {
            this.builder.append(this.separator);
        }
        // The nested builder's joined text is copied in as one item, and its own separators are
        // kept.
        this.builder.append(appending.builder);
        return this;
    }

    public SeparatedBuilder append(String value) {
        if (this.builder.length() > 0) {
            this.builder.append(this.separator);
        }
        this.builder.append(StringUtils.format(value));
        return this;
    }

    @Override
    public String toString() {
        return this.builder.toString();
    }
}
