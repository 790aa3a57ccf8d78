/*
 * Maps each visual template to three resources: the main screen layout, the activity class that
 * hosts it, and the home widget layout. LEGNO, NERO and PELLE all open MainActivity with their own
 * main layouts, while NUOVO_STYLE alone opens NewLookMainActivity; NERO uses the default widget
 * layout instead of a themed one.
 */
package it.miteto;

import it.miteto.newlook.NewLookMainActivity;

public enum TemplateEnum {

    LEGNO {
        @Override
        public int getLayout() {
            return R.layout.activity_main_legno;
        }

        @Override
        public Class<?> getMainClass() {
            return MainActivity.class;
        }

        @Override
        public int getWidget() {
            return R.layout.widget_semplice_legno;
        }
    },
    NERO {
        @Override
        public int getLayout() {
            return R.layout.activity_main_nero;
        }

        @Override
        public Class<?> getMainClass() {
            return MainActivity.class;
        }

        @Override
        public int getWidget() {
            return R.layout.widget_semplice_default;
        }
    },
    PELLE {
        @Override
        public int getLayout() {
            return R.layout.activity_main_pelle;
        }

        @Override
        public Class<?> getMainClass() {
            return MainActivity.class;
        }

        @Override
        public int getWidget() {
            return R.layout.widget_semplice_pelle;
        }
    },
    NUOVO_STYLE {
        @Override
        public int getLayout() {
            return R.layout.activity_new_look_main;
        }

        @Override
        public Class<?> getMainClass() {
            return NewLookMainActivity.class;
        }

        @Override
        public int getWidget() {
            return R.layout.widget_semplice_newlook;
        }
    };

    /**
     * Each constant must implement all three methods, so a new template has to choose its widget,
     * layout and main class.
     */
    public abstract int getWidget();
    public abstract int getLayout();
    public abstract Class<?> getMainClass();
}
