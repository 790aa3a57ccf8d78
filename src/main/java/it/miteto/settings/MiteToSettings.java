/*
 * Settings bean holding coordinates that default to 0, a TemplateEnum defaulting to NUOVO_STYLE
 * and the set of WidgetEnum values flagged through setUsaWidget; no method here calls save().
 */
package it.miteto.settings;

import androidx.annotation.Keep;

import quaderix.commonmodule.shared_preference.PreferenceBean;

import it.miteto.TemplateEnum;
import it.miteto.widget.WidgetEnum;

import java.util.HashSet;
import java.util.Set;

@Keep
public class MiteToSettings extends PreferenceBean {
    public static final String KEY = "CAR_FIND_SETTINGS";

    @Override
    public String getKey() {
        return KEY;
    }

    public double latitude = 0D;
    public double longitude = 0D;
    public TemplateEnum template = TemplateEnum.NUOVO_STYLE;
    public long lastShowAddWidgetDialog = 0L;
    public final Set<WidgetEnum> widgetUsedSet = new HashSet<>();
    /**
     * Adds the widget when enabled is true and removes it otherwise; the contains checks only skip
     * no-ops, since a HashSet already ignores duplicate adds and missing removes.
     */
    public void setUsaWidget(WidgetEnum widgetEnum, boolean enabled) {
        if (enabled) {
            if (!usaWidget(widgetEnum))
                widgetUsedSet.add(widgetEnum);
        } else if (usaWidget(widgetEnum))
            widgetUsedSet.remove(widgetEnum);
    }
    public boolean usaWidget(WidgetEnum widgetEnum) {
        return widgetUsedSet.contains(widgetEnum);
    }
}
