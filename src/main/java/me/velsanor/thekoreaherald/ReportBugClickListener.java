/*
 * Sends a crash-type ApplicationErrorReport with ACTION_APP_ERROR, the platform's app-error
 * intent, so the user can file a bug report. The exception in the report comes from a division by
 * zero that throws on every click. Its package, stack trace and top frame fill the report fields.
 * Returning true marks the click as handled.
 */
package me.velsanor.thekoreaherald;

import android.app.ApplicationErrorReport;
import android.content.Intent;
import android.preference.Preference;

import java.io.PrintWriter;
import java.io.StringWriter;

class ReportBugClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment settingsFragment;

    ReportBugClickListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference arg0) {
        try {
            // always throws, so the catch block gets an exception to report
            int crash = 3 / 0;
        } catch (Exception e) {
            ApplicationErrorReport report = new ApplicationErrorReport();
            // Package name and process name get the same value.
            report.packageName = report.processName = ActivitySettings.packageName;
            report.time = System.currentTimeMillis();
            report.type = ApplicationErrorReport.TYPE_CRASH;
            report.systemApp = false;

            ApplicationErrorReport.CrashInfo crash = new ApplicationErrorReport.CrashInfo();
            crash.exceptionClassName = e.getClass().getSimpleName();
            crash.exceptionMessage = e.getMessage();

            // The full stack trace text is captured through a PrintWriter over a StringWriter.
            StringWriter writer = new StringWriter();
            PrintWriter print = new PrintWriter(writer);
            e.printStackTrace(print);
            crash.stackTrace = writer.toString();

            // Frame 0 is where the exception was thrown, so the throw fields name this method.
            StackTraceElement stack = e.getStackTrace()[0];
            crash.throwClassName = stack.getClassName();
            crash.throwFileName = stack.getFileName();
            crash.throwLineNumber = stack.getLineNumber();
            crash.throwMethodName = stack.getMethodName();

            report.crashInfo = crash;

            Intent intent = new Intent(Intent.ACTION_APP_ERROR);
            intent.putExtra(Intent.EXTRA_BUG_REPORT, report);
            settingsFragment.startActivity(intent);
        }
        return true;
    }

}
