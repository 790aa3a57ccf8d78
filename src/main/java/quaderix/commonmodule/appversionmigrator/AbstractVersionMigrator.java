/*
 * Base for one app upgrade step: the public execute() fetches the application context from
 * AurumApplication and hands it to the subclass's execute(Context).
 */
package quaderix.commonmodule.appversionmigrator;

import android.content.Context;

import quaderix.commonmodule.application.AurumApplication;

public abstract class AbstractVersionMigrator {

    public void execute() {
        Context context = AurumApplication.getContext();
        execute(context);
    }

    protected abstract void execute(Context context);
}
