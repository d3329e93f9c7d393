/*
 * Sends a feedback email through a mail app the user picks. openFeedback builds an EmailChooser,
 * whose constructor inflates its layout, collects the apps that answer a mailto: intent and shows
 * them as a four-column grid inside a bottom-sheet dialog. sendFeedback then acts on how many apps
 * were found: none shows a toast, one sends at once, and several open the sheet so that a tap
 * picks the package. sendEmail builds the message body from a string resource plus locale, device
 * and build details. The inner adapter reads the outer view's stored address and dialog when an
 * item is tapped.
 */
package com.selvevik.free.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.business.bbase;
import com.daltedex.privacywrapper.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackUtils {
    /**
     * The chooser is built fresh on each call, so the list of mail apps reflects what is installed
     * at that moment.
     */
    public static void openFeedback(Context context, String emilAddress) {
        EmailChooser emailChooser = new EmailChooser(context);
        emailChooser.sendFeedback(emilAddress);
    }

    public static class EmailChooser extends LinearLayout {

        /**
         * Holds one entry per resolved activity, so an app exposing several mailto activities
         * shows up more than once.
         */
        private List<ApplicationInfo> mailApps;
        private BottomSheetDialog chooserDialog;
        private RecyclerView recyclerView;
        /**
         * Holds the recipient address given to sendFeedback; the adapter's click listener reads it
         * later, so it must be set before the sheet is shown.
         */
        private String feedbackText;
        private String versionName;

        public EmailChooser(Context context) {
            this(context , null);
        }

        public EmailChooser(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs ,0);
        }

        public EmailChooser(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Inflation must come before loadMailApps, because that method looks up recycler_view
            // among the children inflated here.
            LayoutInflater.from(context).inflate(R.layout.email_chooser_layout, this);
            loadMailApps();
        }

        private void loadMailApps () {
            Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            // MATCH_DEFAULT_ONLY keeps only activities in the DEFAULT category, the ones a plain
            // startActivity could reach.
            List<ResolveInfo> info = getContext().getPackageManager().queryIntentActivities(mailIntent ,PackageManager.MATCH_DEFAULT_ONLY);
            mailApps = new ArrayList<>();
            for (ResolveInfo app : info) {
                mailApps.add(app.activityInfo.applicationInfo);
            }
            chooserDialog = new BottomSheetDialog(getContext());
            // This view becomes the dialog's content, so showing the dialog displays the grid
            // built below.
            chooserDialog.setContentView(this);
            recyclerView = findViewById(R.id.recycler_view);
            // Four columns: with six apps, the first row holds four icons and the second holds
            // two.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext() ,4));
            recyclerView.setAdapter(new AppAdapter(getContext() , mailApps));
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void sendEmail(Context context, String app, String mail) {
            // The version is looked up from the package only when no caller has set it; if the
            // lookup fails, it stays unset.
            if (TextUtils.isEmpty(versionName)) {
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    if (!TextUtils.isEmpty(packageInfo.versionName)) {
                        versionName = packageInfo.versionName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            String content = context.getString(com.fast.messages.social.messenger.free.R.string.tips_feedback_email);
            String contry = LocaleUtils.getCountry();//country
            String language = LocaleUtils.getLanguage();//language
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String release = Build.VERSION.RELEASE;
            String cpuAbi = Build.CPU_ABI;
            String channel = bbase.channel().getChannel();
            String version = versionName;
            String minorVersion = bbase.ibc().targetAppBuildTime();
            Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:" + mail));
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
            intent.putExtra(Intent.EXTRA_SUBJECT, "[Messenger]Feedback");
            // Four newlines separate the resource text from the diagnostic lines; the version line
            // joins the version name and build time with a dot.
            intent.putExtra(Intent.EXTRA_TEXT, content + "\n\n\n\n" +
                    "Country: " + contry + "\n" +
                    "Language: " + language + "\n" +
                    "Manufacturer: " + manufacturer + "\n" +
                    "Model: " + model + "\n" +
                    "Release: " + release + "\n" +
                    "CPU_ABI: " + cpuAbi + "\n" +
                    "Channel: " + channel + "\n" +
                    "Version: " + version + "." + minorVersion + "\n");
            // NEW_TASK lets startActivity work when the context is not an Activity, such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Binding the intent to the chosen package sends it straight to that client and skips
            // the system chooser.
            intent.setPackage(app);
            try {
                // If the chosen app can no longer handle the intent, the exception is printed and
                // nothing else happens.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void sendFeedback(String feedbackText) {
            this.feedbackText = feedbackText;
            // Zero apps shows the error text with the address appended; exactly one sends directly
            // without a dialog; more opens the chooser sheet.
            if (mailApps.size() == 0) {
                Toast.makeText(getContext() ,getContext().getString(R.string.feedback_error) + feedbackText, Toast.LENGTH_LONG).show();
            }else if (mailApps.size() == 1) {
                sendEmail(getContext() ,  mailApps.get(0).packageName , feedbackText);
            }else {
                chooserDialog.show();
            }
        }

        /**
         * Caches the icon, label and root views of one grid cell so binding does not repeat the
         * lookups.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView label;
            View rootView;
            ItemViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                icon = itemView.findViewById(com.facebook.ads.R.id.icon);
                label = itemView.findViewById(R.id.appName);
            }
        }

        private class AppAdapter extends RecyclerView.Adapter {

            private List<ApplicationInfo> apps;
            private PackageManager packageManager;
            private Context context;

            AppAdapter(Context context , List<ApplicationInfo> apps) {
                this.context = context;
                this.apps = apps;
                packageManager = this.context.getPackageManager();
            }
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_email_layout , parent , false);
                return new ItemViewHolder(view);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                // Icon and label are loaded through the PackageManager each time a cell is bound.
                itemViewHolder.icon.setImageDrawable(apps.get(position).loadIcon(packageManager));
                itemViewHolder.label.setText(apps.get(position).loadLabel(packageManager));
                itemViewHolder.rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens rather than captured at bind
                        // time, so it matches the holder's current place in the list.
                        String emailPackage = apps.get(holder.getAdapterPosition()).packageName;
                        sendEmail(context , emailPackage ,feedbackText);
                        // The sheet closes once the send intent has been started or its failure
                        // printed.
                        chooserDialog.dismiss();
                    }
                });

            }

            @Override
            public int getItemCount() {
                return apps.size();
            }

        }

    }


}
