/*
 * Plain field holder: a show flag, a widget name and a minimum app-open count.
 */
package it.miteto.widget;

public class AddWidgetToHomeFirebaseConfigDTO {
    public boolean showAddWidget;
    public String widget;
    public int minCountAppOpen;
}
