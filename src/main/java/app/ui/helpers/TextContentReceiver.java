/*
 * Inserts pasted or dropped content into a TextView's editable text. Payloads from the input
 * method are returned untouched. For any other source, each clip item is turned into styled or
 * plain text, as the flags ask. The first item replaces the current selection and each later one
 * is added after a newline at the cursor. Returning null tells the caller the whole payload was
 * consumed.
 */
package app.ui.helpers;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

public final class TextContentReceiver implements OnReceiveContentListener {

    public final ContentInfoCompat onReceiveContent(View view, ContentInfoCompat payload) {

        if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }

        // Payloads from the input method are handed back unhandled.
        if (payload.getSource() == ContentInfoCompat.SOURCE_INPUT_METHOD) {
            return payload;
        }

        ClipData clip = payload.getClip();
        int flags = payload.getFlags();

        TextView textView = (TextView) view;
        // The view's text must be Editable, or this cast throws ClassCastException.
        Editable editable = (Editable) textView.getText();
        Context context = textView.getContext();

        boolean replaced = false;

        for (int n = 0; n < clip.getItemCount(); n++) {

            ClipData.Item item = clip.getItemAt(n);

            CharSequence textValue;

            // This flag requests plain text without styling
            if ((flags & ContentInfoCompat.FLAG_CONVERT_TO_PLAIN_TEXT) != 0) {
                textValue = item.coerceToText(context);
                // coerceToText can still return styled text, and toString strips its spans.
                if (textValue instanceof Spanned) {
                    textValue = textValue.toString();
                }
            } else {
                textValue = item.coerceToStyledText(context);
            }

            // An item that yields no text is skipped and the loop goes on.
            if (textValue != null) {

                if (!replaced) {

                    int selectionStart = Selection.getSelectionStart(editable);
                    int selectionEnd = Selection.getSelectionEnd(editable);

                    // Normalises a reversed or missing selection: 8..3 becomes 3..8, and -1 from
                    // no selection becomes 0.
                    int start = Math.max(0, Math.min(selectionStart, selectionEnd));
                    int end = Math.max(0, Math.max(selectionStart, selectionEnd));

                    // Putting the cursor at the end first leaves it after the inserted text, where
                    // later items are added.
                    Selection.setSelection(editable, end);
                    editable.replace(start, end, textValue);

                    replaced = true;

                } else {

                    editable.insert(Selection.getSelectionEnd(editable), "\n");
                    editable.insert(Selection.getSelectionEnd(editable), textValue);
                }
            }
        }

        // Null is returned even when no item produced any text.
        return null;
    }
}
