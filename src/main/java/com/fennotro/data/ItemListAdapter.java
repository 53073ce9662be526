/*
 * Array adapter for two list screens chosen by viewType: 0 builds notification rows for
 * NotificationsActivity, any other value builds numbered FAQ rows for FAQ. The constructor sets
 * only viewType, so host, layoutResId and items must be assigned before the list asks for views,
 * and host must be the activity its branch casts to. Row count comes from the list given to the
 * superclass while rows read items, so both must hold the same entries in the same order.
 */
package com.fennotro.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.IdRes;
import com.fennotro.NotificationsActivity;
import com.fennotro.profile.FAQ;
import com.fennotro.profile.FaqItem;

import java.util.ArrayList;
import java.util.List;

public final class ItemListAdapter extends ArrayAdapter {
    public AppCompatActivity host;
    public int layoutResId;
    public final int viewType;
    public ArrayList items;

    public ItemListAdapter(Context context, int resource, List objects, int viewType) {
        super(context, resource, objects);
        this.viewType = viewType;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case 0:
                NotificationsActivity hostActivity = (NotificationsActivity) host;
                View rowView = LayoutInflater.from(hostActivity).inflate(layoutResId, null);

                TextView dateView = rowView.findViewById(IdRes.tvNotificationDate);
                TextView titleView = rowView.findViewById(IdRes.tvNotificationTitle);
                TextView bodyView = rowView.findViewById(IdRes.tvNotificationBody);
                LinearLayout imageLayout = rowView.findViewById(IdRes.image_layout);
                ImageView imageView = rowView.findViewById(IdRes.ivNotificationImage);

                NotificationItem notif = (NotificationItem) items.get(position);

                dateView.setText(notif.date);
                titleView.setText(notif.title);
                bodyView.setText(Html.fromHtml(notif.body, Html.FROM_HTML_MODE_COMPACT));

                // A non-empty URL posts a loader to the main thread that feeds a kind-1
                // BitmapHandler, which sets this row's ImageView; an empty URL hides the image
                // area. A null URL throws.
                String url = notif.imageUrl;
                if (!url.equals("")) {
                    BitmapHandler imageTarget = new BitmapHandler(1, imageView);
                    new Handler(Looper.getMainLooper()).post(new RowImageLoader(url, imageTarget, 10, false));
                } else {
                    imageLayout.setVisibility(View.GONE);
                }

                return rowView;
            default:
                FAQ faqActivity = (FAQ) host;
                View itemView = LayoutInflater.from(faqActivity).inflate(layoutResId, null);

                TextView question = itemView.findViewById(IdRes.txtQ);
                TextView answer = itemView.findViewById(IdRes.txtA);
                TextView positionView = itemView.findViewById(IdRes.tvPosition);

                // Numbering is one-based: position 0 shows "1".
                positionView.setText(Integer.toString(position + 1));

                FaqItem item = (FaqItem) items.get(position);
                question.setText(item.question);

                // Answers are joined with <br> so each shows on its own line: ["A","B"] becomes
                // "A<br>B"; no answers give empty text.
                String combinedAnswer = "";
                for (String ans: (ArrayList<String>) item.answers) {
                    if (!combinedAnswer.equals("")) {
                        combinedAnswer = combinedAnswer.concat("<br>");
                    }

                    combinedAnswer = combinedAnswer + ans;
                }

                answer.setText(Html.fromHtml(combinedAnswer, Html.FROM_HTML_MODE_COMPACT));

                return itemView;
        }
    }
}
