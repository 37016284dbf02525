/*
 * Shows a two-row payment-method picker built from string resources. A tap reports the row index
 * and its method key to the listener given in the constructor, and then the dialog closes. The
 * Context passed in supplies both the labels and the AlertDialog builder.
 */
package com.briritix.com.Payment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.briritix.com.Interfaces.BookmarksdataClickEvent;
import com.briritix.com.R;

public class PaymentOptionDialogFragment extends DialogFragment {
    Context context;
    BookmarksdataClickEvent bookmarksdataClickEvent;

    public PaymentOptionDialogFragment(Context context, BookmarksdataClickEvent bookmarksdataClickEvent) {
        this.context = context;
        this.bookmarksdataClickEvent = bookmarksdataClickEvent;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This array runs in parallel with items. Row 0 sends "emandate" and row 1 sends "card",
        // so reordering one array needs the same change in the other.
        final String[] payment_methods = {"emandate", "card"};
        final CharSequence[] items = {context.getResources().getString(R.string.Emandate),
                context.getResources().getString(R.string.Card)};
        return new AlertDialog.Builder(context)
                .setTitle("Payment method")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // item is the tapped row index and picks the key directly. The listener
                        // returns before dismiss() is called.
                        bookmarksdataClickEvent.BookmarksdataClickEvent(item, payment_methods[item]);
                        dismiss();
                    }
                })
                .create();
    }
}
