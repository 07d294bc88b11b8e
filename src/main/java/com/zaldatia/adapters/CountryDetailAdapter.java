/*
 * Shows one country's details as 17 fixed cards and turns the same data into plain text for
 * sharing. onBindViewHolder maps each position to a title string and a value from the held
 * CountryInfo. Every card uses one layout holding a text field, a flag image and a map button, so
 * each case sets the visibility of all three. Array fields are joined one per line by
 * getStingFromStringArray, while currencies and languages have their own formatters. updateObject
 * replaces the CountryInfo, and both the cards and getShareDetails read whichever object is
 * current.
 */
package com.zaldatia.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldatia.R;
import com.zaldatia.pojo.CountryInfo;

/**
 * This adapter is used to show the country details.
 *
 */
public class CountryDetailAdapter extends RecyclerView.Adapter<CountryDetailAdapter.ViewHolder> {

    // context of activity.
    private Context mContext;

    // Data object from which the detail item's data is shown.
    private CountryInfo mCountryInfo;

    // For sharing the the details of country.
    private StringBuilder mShareString;

    /**
     * The share buffer is created once here and reused by every getShareDetails call.
     */
    public CountryDetailAdapter(Context context, CountryInfo countryInfo) {
        mContext = context;
        mCountryInfo = countryInfo;
        mShareString = new StringBuilder();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.detail_card_view, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Resources res = mContext.getResources();
        // Only the position chooses the field, so cases 0 to 16 must stay in step with
        // getItemCount returning 17. Any other position would bind nothing.
        switch (i) {
            case 0:
                // All three visibilities are set in every case because a holder recycled from the
                // flag or map card would otherwise keep its image showing and its text hidden.
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.name));
                viewHolder.text.setText(mCountryInfo.getName());
                break;
            case 1:
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.website_domain));
                // An empty domain array comes back as "-" from the helper, matching the
                // null-or-empty rule used for the plain string fields below.
                viewHolder.text.setText(getStingFromStringArray(mCountryInfo.getTopLevelDomain()));
                break;
            case 2:
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.callingCodes));
                viewHolder.text.setText(getStingFromStringArray(mCountryInfo.getCallingCodes()));
                break;
            case 3:
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.capital));
                // A null or empty capital shows "-" instead of a blank card.
                if (mCountryInfo.getCapital() == null || mCountryInfo.getCapital().length() == 0)
                    viewHolder.text.setText("-");
                else
                    viewHolder.text.setText(mCountryInfo.getCapital());
                break;
            case 4:
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.altSpellings));
                viewHolder.text.setText(getStingFromStringArray(mCountryInfo.getAltSpellings()));
                break;
            case 5:
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.region));
                if (mCountryInfo.getRegion() == null || mCountryInfo.getRegion().length() == 0)
                    viewHolder.text.setText("-");
                else
                    viewHolder.text.setText(mCountryInfo.getRegion());
                break;
            case 6:
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.subregion));
                if (mCountryInfo.getSubregion() == null || mCountryInfo.getSubregion().length() == 0)
                    viewHolder.text.setText("-");
                else
                    viewHolder.text.setText(mCountryInfo.getSubregion());
                break;
            case 7:
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.latlng));
                // With no coordinates, both the text and the map button are hidden, so only the
                // title remains.
                if (mCountryInfo.getLatlng() == null || mCountryInfo.getLatlng().length <= 0) {
                    viewHolder.text.setVisibility(View.GONE);
                    viewHolder.map.setVisibility(View.GONE);
                } else {
                    viewHolder.text.setVisibility(View.GONE);
                    viewHolder.map.setVisibility(View.VISIBLE);
                    // The listener is set again on every bind, replacing the one left by an
                    // earlier binding of this holder.
                    viewHolder.map.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shows a map intent based on latitude and longitude of the country.
                            Uri gmmIntentUri = Uri.parse("geo:" + mCountryInfo.getLatlng()[0] + "," + mCountryInfo.getLatlng()[1] + "?z=5");
                            // The URI built above is the geo scheme with entries 0 and 1 of the
                            // latlng array joined by a comma, plus zoom level 5.
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            // Naming the package limits the intent to the Google Maps app instead
                            // of any app that handles geo URIs.
                            mapIntent.setPackage("com.google.android.apps.maps");
                            // resolveActivity returns null when no installed activity matches, so
                            // the tap then does nothing instead of startActivity throwing
                            // ActivityNotFoundException.
                            if (mapIntent.resolveActivity(mContext.getPackageManager()) != null) {
                                mContext.startActivity(mapIntent);
                            }
                        }
                    });
                }
                break;
            case 8:
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.demonym));
                if (mCountryInfo.getDemonym() == null || mCountryInfo.getDemonym().length() == 0)
                    viewHolder.text.setText("-");
                else
                    viewHolder.text.setText(mCountryInfo.getDemonym());
                break;
            case 9:
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.area));
                if (mCountryInfo.getArea() == null || mCountryInfo.getArea().length() == 0)
                    viewHolder.text.setText("-");
                else
                    viewHolder.text.setText(mCountryInfo.getArea() + " " + mContext.getResources().getString(R.string.km));
                break;
            case 10:
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.timezones));
                viewHolder.text.setText(getStingFromStringArray(mCountryInfo.getTimezones()));
                break;
            case 11:
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.borders));
                viewHolder.text.setText(getStingFromStringArray(mCountryInfo.getBorders()));
                break;
            case 12:
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.nativeName));
                // The native name and, in the next case, the numeric code are shown as given, with
                // no "-" substitute.
                viewHolder.text.setText(mCountryInfo.getNativeName());
                break;
            case 13:
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.numericCode));
                viewHolder.text.setText(mCountryInfo.getNumericCode());
                break;
            case 14:
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.currencies));
                // Currencies and languages are lists of objects, so they use dedicated formatters
                // rather than the string-array helper.
                viewHolder.text.setText(getStingFromCurrencyArray(res));
                break;
            case 15:
                viewHolder.text.setVisibility(View.VISIBLE);
                viewHolder.flag.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.title.setText(res.getString(R.string.languages));
                viewHolder.text.setText(getStingFromLanguagesArray(res));
                break;
            case 16:
                viewHolder.title.setText(res.getString(R.string.flag));
                viewHolder.text.setVisibility(View.GONE);
                viewHolder.map.setVisibility(View.GONE);
                viewHolder.flag.setVisibility(View.VISIBLE);
                // The flag bytes are decoded into a bitmap on every bind. BitmapFactory returns
                // null for bytes it cannot decode, which leaves the image empty.
                viewHolder.flag.setImageBitmap(BitmapFactory.decodeByteArray(mCountryInfo.getFlag(), 0, mCountryInfo.getFlag().length));
                break;
        }
    }

    /**
     * Converts string array to string. By sepearating each element by new line.
     *
     * @param array array that has to converted to string.
     * @return String that contains all element of array separated by new line.
     */
    private String getStingFromStringArray(String[] array) {
        // Newlines go only between elements. For example, {"a","b","c"} becomes "a\nb\nc" with no
        // trailing newline. Both an empty array and a single empty string produce an empty result,
        // which the return turns into "-".
        StringBuilder sb = new StringBuilder();
        int length = array.length;
        for (int i = 0; i < length; i++) {
            sb.append(array[i]);
            if ((i + 1) != length)
                sb.append("\n");    // Separate each element by new line
        }

        return sb.toString().length() == 0 ? "-" : sb.toString();  // If string has zero length mean there's no data.
    }

    /**
     * Converts Currency object into string. Where each currency information is made up for
     * code, name(full-name) and symbol.
     *
     * @param res Application resource
     * @return Exact version of String of currency.
     */
    private String getStingFromCurrencyArray(Resources res) {
        // Each currency becomes three "label : value" lines for code, name and symbol, with a
        // blank line between currencies, so two currencies make seven lines. An empty list returns
        // an empty string, not "-".
        StringBuilder sb = new StringBuilder();
        int length = mCountryInfo.getCurrencies().size();
        CountryInfo.Currencies currencies;
        for (int i = 0; i < length; i++) {
            currencies = mCountryInfo.getCurrencies().get(i);
            sb.append(res.getString(R.string.code) + " : " + currencies.getCode() + "\n");
            sb.append(res.getString(R.string.name) + " : " + currencies.getName() + "\n");
            sb.append(res.getString(R.string.symbol) + " : " + currencies.getSymbol());
            // The separator is skipped after the last entry so the caller can add its own spacing.
            if ((i + 1) != length)
                sb.append("\n\n");
        }
        return sb.toString();
    }

    /**
     * Converts Languages object into string. Where each language information is made up for
     * name(and)native-name.
     *
     * @param res Application resource
     * @return Exact version of String of Languages.
     */
    private String getStingFromLanguagesArray(Resources res) {
        // Each language becomes a name line and a native-name line, with a blank line between
        // languages. An empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        int length = mCountryInfo.getLanguages().size();
        CountryInfo.Languages languages;
        for (int i = 0; i < length; i++) {
            languages = mCountryInfo.getLanguages().get(i);
            sb.append(res.getString(R.string.name) + " : " + languages.getName() + "\n");
            sb.append(res.getString(R.string.nativeName) + " : " + languages.getNativeName());
            if ((i + 1) != length)
                sb.append("\n\n");
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        // This fixed count matches switch cases 0 to 16 and does not depend on which fields are
        // empty.
        return 17;  // Total number of items in country info.
    }

    /**
     * Holds all four views of the shared card layout. Each card shows only a subset of them,
     * according to the switch in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, text;
        private ImageView flag;
        private ImageButton map;

        // Keep reference to all the object of layout.
        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            text = (TextView) view.findViewById(R.id.text);
            flag = (ImageView) view.findViewById(R.id.flag);
            map = (ImageButton) view.findViewById(R.id.map);
        }
    }

    /**
     * Updates the Country Object.
     *
     * @param countryInfo New updated object of CountryInfo.
     */
    public void updateObject(CountryInfo countryInfo) {
        // Only the reference changes here; cards already on screen keep their old text until they
        // are bound again.
        mCountryInfo = countryInfo;
    }

    /**
     * This method converts the information of country to string so, that they can be shared
     * with other apps.
     *
     * @return the String that can be shared to the app.
     */
    public String getShareDetails() {
        // Each section is a title line, a value and a blank line. Optional string fields are left
        // out entirely when null or empty, while array fields still appear, showing "-" when
        // empty. The coordinates and the flag image are not part of the text.
        Resources res = mContext.getResources();
        // Start from an empty text, so that each share gives the summary once.
        mShareString.setLength(0);
        mShareString.append(res.getString(R.string.name) + "\n" + mCountryInfo.getName() + "\n\n");
        mShareString.append(res.getString(R.string.website_domain) + "\n" + getStingFromStringArray(mCountryInfo.getTopLevelDomain()) + "\n\n");
        mShareString.append(res.getString(R.string.callingCodes) + "\n" + getStingFromStringArray(mCountryInfo.getCallingCodes()) + "\n\n");
        if (!(mCountryInfo.getCapital() == null || mCountryInfo.getCapital().length() == 0))
            mShareString.append(res.getString(R.string.capital) + "\n" + mCountryInfo.getCapital() + "\n\n");
        mShareString.append(res.getString(R.string.altSpellings) + "\n" + getStingFromStringArray(mCountryInfo.getAltSpellings()) + "\n\n");
        if (!(mCountryInfo.getRegion() == null || mCountryInfo.getRegion().length() == 0))
            mShareString.append(res.getString(R.string.region) + "\n" + mCountryInfo.getRegion() + "\n\n");

        if (!(mCountryInfo.getSubregion() == null || mCountryInfo.getSubregion().length() == 0))
            mShareString.append(res.getString(R.string.subregion) + "\n" + mCountryInfo.getSubregion() + "\n\n");

        if (!(mCountryInfo.getDemonym() == null || mCountryInfo.getDemonym().length() == 0))
            mShareString.append(res.getString(R.string.demonym) + "\n" + mCountryInfo.getDemonym() + "\n\n");

        if (!(mCountryInfo.getArea() == null || mCountryInfo.getArea().length() == 0))
            mShareString.append(res.getString(R.string.area) + "\n" + mCountryInfo.getArea() + " " + mContext.getResources().getString(R.string.km) + "\n\n");

        mShareString.append(res.getString(R.string.timezones) + "\n" + getStingFromStringArray(mCountryInfo.getTimezones()) + "\n\n");
        mShareString.append(res.getString(R.string.borders) + "\n" + getStingFromStringArray(mCountryInfo.getBorders()) + "\n\n");
        mShareString.append(res.getString(R.string.nativeName) + "\n" + mCountryInfo.getNativeName() + "\n\n");
        mShareString.append(res.getString(R.string.numericCode) + "\n" + mCountryInfo.getNumericCode() + "\n\n");
        mShareString.append(res.getString(R.string.currencies) + "\n" + getStingFromCurrencyArray(res) + "\n\n");
        mShareString.append(res.getString(R.string.languages) + "\n" + getStingFromLanguagesArray(res) + "\n\n");

        // The returned String is a snapshot, so a later call that clears the shared buffer does
        // not change it.
        return mShareString.toString();
    }
}
