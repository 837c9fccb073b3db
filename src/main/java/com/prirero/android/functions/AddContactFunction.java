/*
 * Reads contact fields from the function parameters and opens the system contact insert screen
 * pre-filled with them. The screen is started for a result from the given fragment. An
 * export-contact analytics event is sent first, but only when the dispatcher accepts it as valid.
 */
package com.prirero.android.functions;

import android.content.Intent;
import android.provider.ContactsContract;

import androidx.fragment.app.Fragment;

import com.prirero.android.utils.analytics.events.ExportContactEvent;

import java.util.Map;

import o.EventDispatcher;

class AddContactFunction extends PrireRoFunction {
    /**
     * Parameter keys read from getParameters(); a missing key yields an empty string, not an
     * absent extra.
     */
    private static final String firstNameKey = "fname";
    private static final String lastNameKey = "lname";
    private static final String companyKey = "company";
    private static final String positionKey = "position";
    private static final String phoneKey = "phone";
    private static final String emailKey = "email";
    private static final String notesKey = "notes";

    @Override
    public void execute(Fragment fragment) {
        // report to analytics
        EventDispatcher dispatcher = EventDispatcher.getInstance();
        ExportContactEvent exportContactEvent = new ExportContactEvent();

        // The event is sent only if it passes the dispatcher's validity check; the contact screen
        // opens either way.
        if (EventDispatcher.isValid(exportContactEvent)) {
            dispatcher.send(exportContactEvent);
        }

        Map<String, Object> params = getParameters();

        Object firstName = params.get(firstNameKey);
        // Each value is turned into text with toString, so numbers or booleans in the parameter
        // map are accepted as well as strings.
        final String firstNameValue = firstName == null ? "" : firstName.toString();
        Object lastName = params.get(lastNameKey);
        final String lastNameValue = lastName == null ? "" : lastName.toString();
        Object company = params.get(companyKey);
        final String companyValue = company == null ? "" : company.toString();
        Object position = params.get(positionKey);
        final String positionValue = position == null ? "" : position.toString();
        Object phone = params.get(phoneKey);
        final String phoneValue = phone == null ? "" : phone.toString();
        Object email = params.get(emailKey);
        final String emailValue = email == null ? "" : email.toString();
        Object notes = params.get(notesKey);
        final String notesValue = notes == null ? "" : notes.toString();

        // The name is first and last joined by one space, so when both are missing NAME is a
        // single space. Phone and email are tagged as work entries. The outcome comes back to the
        // fragment's onActivityResult under request code 27083.
        fragment.startActivityForResult(new Intent(Intent.ACTION_INSERT)
                .setType(ContactsContract.RawContacts.CONTENT_TYPE)
                .putExtra(ContactsContract.Intents.Insert.NAME, firstNameValue + " " + lastNameValue)
                .putExtra(ContactsContract.Intents.Insert.COMPANY, companyValue)
                .putExtra(ContactsContract.Intents.Insert.JOB_TITLE, positionValue)
                .putExtra(ContactsContract.Intents.Insert.PHONE, phoneValue)
                .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                .putExtra(ContactsContract.Intents.Insert.EMAIL, emailValue)
                .putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE,
                        ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                .putExtra(ContactsContract.Intents.Insert.NOTES, notesValue)
                // Finished just after saving
                .putExtra("finishActivityOnSaveCompleted",
                        true), 27083);
    }
}
