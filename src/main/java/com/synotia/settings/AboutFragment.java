/*
 * Shows an about list of six label/value rows and acts on two of them. The feedback row opens an
 * email composer prefilled with app and device details, and the rating row opens the store page
 * that matches the app's installer. onCreateView fills a TwoColumnListAdapter with parallel label
 * and value arrays and attaches AboutItemClickListener, which calls back into sendFeedback or
 * openStorePage by row position. getStoreType reads the installer package name from the
 * PackageManager, and openStorePage turns that result into a store URL. Every method here goes
 * through getActivity(), so each one needs the fragment to be attached.
 */
package com.synotia.settings;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.synotia.tempo.R;

import java.util.ArrayList;
import java.util.List;

public class AboutFragment extends Fragment {
    private ListView listView;

    /**
     * Built during field initialisation with this fragment, so the same listener instance serves
     * every view this fragment creates.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AboutItemClickListener(this);

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps; the recipient,
     * subject and body are added as extras.
     */
    final void sendFeedback() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });

        // Starts empty, and the three lines are appended only after getPackageInfo succeeds, so a
        // failed lookup sends a blank body rather than a partial one.
        String deviceInfo = "";
        PackageManager pm = getActivity().getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
            deviceInfo += "Version : " + pi.versionName + "(" + pi.versionCode + ")\n";
            deviceInfo += "Device : " + Build.DEVICE + " / " + Build.MODEL + " / " + Build.MANUFACTURER  + " / " + Build.PRODUCT + "\n";
            deviceInfo += "Sdk : " + Build.VERSION.SDK_INT + "\n\n";
        }
        catch (Exception ex) { }

        intent.putExtra(android.content.Intent.EXTRA_TEXT, deviceInfo);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[Tempo feedback] ");

        // Checking for a handler first avoids ActivityNotFoundException when no email app is
        // installed; in that case the tap does nothing.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View ret = inflater.inflate(R.layout.fragment_explore, container, false);
        listView = (ListView)ret.findViewById(R.id.listView);
        // Labels and values are parallel arrays, so row i shows labels[i] beside values[i].
        // AboutItemClickListener depends on this order: index 3 is support and feedback, and index
        // 5 is rate this app.
        String[] labels = new String[]{getString(R.string.version), getString(R.string.programming),
            getString(R.string.art_and_additional_programming), getString(R.string.support_and_feedback),
            getString(R.string.facebook), getString(R.string.rate_this_app)};
        // Fallback shown in the first row if the package lookup throws.
        String version = "0.0.0";
        try {
            String packageName = getActivity().getPackageName();
            version = getActivity().getPackageManager().getPackageInfo(packageName, 0).versionName;
        }
        catch (Exception ex) { }
        // The feedback row gets an empty value, so only its label is visible.
        String[] values = new String[]{version, getString(R.string.programming_name),
                getString(R.string.design_name), "",
                getString(R.string.facebook_address), getString(R.string.open_store_page)};

        TwoColumnListAdapter adapter = new TwoColumnListAdapter(this.getActivity(), R.layout.info_list_item, labels, values);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        return ret;
    }

    enum StoreType { Google, Amazon, Mobiroo, Other };

    /**
     * Maps the installer package name to a store: an exact name match selects Google, and
     * substring matches select Amazon or Mobiroo. A null installer name skips every branch and
     * returns Other.
     */
    private StoreType getStoreType() {

        List<StoreType> ret = new ArrayList<StoreType>();
        String packageName = getActivity().getPackageName();
        String sourceName = getActivity().getPackageManager().getInstallerPackageName(packageName);
        if ("com.android.vending".equals(sourceName)) {
            return StoreType.Google;
        }
        else if ((sourceName != null) && sourceName.contains("amazon")) {
            return StoreType.Amazon;
        }
        else if ((sourceName != null) && sourceName.contains("mobiroo")) {
            return StoreType.Mobiroo;
        }
        return StoreType.Other;
    }

    /**
     * Formats a store-specific string resource with this package name; for Other, marketUrl stays
     * null. Any exception from parsing the URL or starting the viewer is swallowed, so a failure
     * leaves the screen unchanged.
     */
    final void openStorePage() {
        String marketUrl = null;
        String packageName = getActivity().getPackageName();

        switch (getStoreType()) {
            case Other:
                break;
            case Google:
                marketUrl = getString(R.string.link_googleplay_market_full, packageName);
                break;
            case Amazon:
                marketUrl = getString(R.string.link_amazon_market_full, packageName);
                break;
            case Mobiroo:
                marketUrl = getString(R.string.link_mobiroo_market_full, packageName);
                break;
        }
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            startActivity(marketIntent);
        }
        catch (Exception ex) {}
    }
}
