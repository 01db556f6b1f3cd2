/*
 * Backs an alphabetical city picker: each row shows a letter header where the pinyin initial
 * changes, then the city name with its English name, and the adapter serves as a SectionIndexer
 * for fast scrolling. The displayed list cities is the same list handed to ArrayAdapter, while
 * originalCities keeps a full copy that filtering always starts from. MyFilter builds matches from
 * that copy off the main thread, and publishResults refills cities in place; the isFiltering flag
 * stops the resulting refresh from overwriting the copy. getSections must run before the two
 * section lookups, because it builds the maps they read.
 */
package com.ixrotra.attendantfdog.module.homepage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dortaza.wick.tools.StringUtils;
import com.ixrotra.attendantfdog.R;

import java.util.ArrayList;
import java.util.List;

public class CitySelectAdapter extends ArrayAdapter implements SectionIndexer {
    /**
     * Same list object the ArrayAdapter superclass holds; filtering clears and refills it in
     * place.
     */
    private List<CityData> cities;
    /**
     * Full unfiltered list, replaced by a copy of cities on each notifyDataSetChanged except the
     * one triggered by a filter result, and read by performFiltering off the main thread.
     */
    private volatile List<CityData> originalCities;
    private int itemLayoutRes;

    private LayoutInflater inflater;
    private MyFilter filter;
    private boolean isFiltering;

    private SparseIntArray positionToSection;
    private SparseIntArray sectionToPosition;
    private List<String> sectionHeaders;

    public CitySelectAdapter(Context context, int itemLayoutRes,
                             List objects) {
        super(context, itemLayoutRes, objects);
        this.cities = objects;

        originalCities = new ArrayList<CityData>();
        originalCities.addAll(cities);
        this.itemLayoutRes = itemLayoutRes;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // The list passed here is replaced on every run, because performFiltering always reads
            // originalCities.
            filter = new MyFilter(cities);
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public CityData getCity(int position) {
        return cities.get(position);
    }

    @Override
    public int getPosition(Object item) {
        return indexOfCity((CityData) item);
    }

    public int indexOfCity(CityData data) {
        return cities.indexOf(data);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever filtering changes the list.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View viewToUse = null;

        if (convertView == null) {
            holder = new ViewHolder();
            viewToUse = inflater.inflate(itemLayoutRes, null);

            holder.headerText = (TextView) viewToUse.findViewById(R.id.header);
            holder.nameText = (TextView) viewToUse.findViewById(R.id.name);
            viewToUse.setTag(holder);
        } else {
            viewToUse = convertView;
            holder = (ViewHolder) viewToUse.getTag();
        }


        CityData data = getCity(position);
        String cityName = data.getCityName();
        String pinyin = data.getPinyin().toUpperCase();
        String english = data.getEnglishName();

        // Position 0 always shows its initial as a header, since it has no previous row to compare
        // with.
        if (position == 0) {
            // 第一个位置总会被显示
            holder.headerText.setVisibility(View.VISIBLE);
            holder.headerText.setText(String.valueOf(pinyin.charAt(0)));
        } else if (!StringUtils.isEmptyString(pinyin) && pinyin.charAt(0) != getCity(position - 1)
                .getPinyin().toUpperCase().charAt(0)) {
            // 当前城市的首字母不同于前一个城市的首字母
            // 显示当前城市的首字母
            if ("".equals(pinyin)) {
                holder.headerText.setVisibility(View.GONE);
            } else {
                holder.headerText.setVisibility(View.VISIBLE);
                holder.headerText.setText(String.valueOf(pinyin.charAt(0)));
            }
        } else {
            // Same initial as the previous city, or an empty pinyin: the row shares the header
            // above it, e.g. baoding after beijing hides the header while chengdu after baoding
            // shows C.
            holder.headerText.setVisibility(View.GONE);
        }

        // A name equal to its English form is shown once in red; otherwise both appear in grey as
        // "cityName · englishName".
        if (cityName.equals(english)) {
            holder.nameText.setTextColor(getContext().getResources().getColor(R.color.common_red));
            holder.nameText.setText(cityName);
        } else {
            holder.nameText.setTextColor(getContext().getResources().getColor(R.color.write_grey_rank_3));
            holder.nameText.setText(cityName + " · " + english);
        }

        return viewToUse;
    }

    @Override
    public Object[] getSections() {
        // Both maps are rebuilt on every call, so sections reflect the list as filtered at that
        // moment.
        sectionToPosition = new SparseIntArray();// section 和 position 对应的hash

        positionToSection = new SparseIntArray();// position 和section 对应的hash

        int itemCount = getCount();

        // 用来存放title的集合
        sectionHeaders = new ArrayList<String>();
        // Section 0 is a fixed search header bound to position 0; the city at position 0 is never
        // read for a letter.
        sectionHeaders.add(getContext().getString(R.string.search_header));
        sectionToPosition.put(0, 0);
        positionToSection.put(0, 0);

        for (int i = 1; i < itemCount; i++) {

            // Uppercased so lower and upper case initials fall into one section; every city after
            // position 0 needs a non-empty pinyin here.
            String firstLetter = String.valueOf(getCity(i).getPinyin().charAt(0)).toUpperCase();
            int sectionIndex = sectionHeaders.size() - 1;

            // A new section opens only when the initial differs from the last header, so the list
            // must be sorted by initial for each letter to appear once. Example: initials B, B, C
            // at positions 1 to 3 give headers [search, B, C], sectionToPosition {0:0, 1:1, 2:3}
            // and positionToSection {0:0, 1:1, 2:1, 3:2}.
            if ((sectionHeaders.get(sectionIndex) != null &&
                    !sectionHeaders.get(sectionIndex).equals(firstLetter))) {
                sectionHeaders.add(firstLetter);
                sectionIndex++;
                sectionToPosition.put(sectionIndex, i);
            }
            positionToSection.put(i, sectionIndex);
        }

        return sectionHeaders.toArray(new String[sectionHeaders.size()]);
    }

    @Override
    public int getPositionForSection(int section) {

        // Reads the map from the latest getSections call; SparseIntArray returns 0 for an unknown
        // section, which points at the top of the list.
        return sectionToPosition.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {

        // An unknown position likewise yields 0, the search section.
        return positionToSection.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Skipped while a filter result is published, so the full copy is not replaced by the
        // filtered subset.
        if (!isFiltering) {
            originalCities = new ArrayList<CityData>(cities);
        }
    }

    private class MyFilter extends Filter {
        List<CityData> cities = null;

        public MyFilter(List<CityData> cities) {
            this.cities = cities;
        }

        @Override
        protected synchronized FilterResults performFiltering(CharSequence constraint) {

            // Always filters the full copy, so both narrowing and widening a query work from every
            // city.
            final List<CityData> values = originalCities;
            cities = values;
            FilterResults result = new FilterResults();
            if (cities == null) {
                cities = new ArrayList<>();
            }
            // An empty query returns the full copy itself, whose items publishResults then copies
            // into cities.
            if (constraint == null || constraint.length() == 0) {
                result.values = values;
                result.count = values.size();
            } else {
                String prefixString = constraint.toString();
                final int count = cities.size();
                final List<CityData> newValues = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    final CityData data = cities.get(i);
                    final String cityName = data.getCityName();
                    final String cityEnglish = data.getEnglishName();

                    // Case-sensitive substring match on the Chinese or English name, so "Sh"
                    // matches the English name Shanghai but "sh" does not.
                    if (cityName.contains(prefixString) || cityEnglish.contains(prefixString)) {
                        newValues.add(data);
                    } else {
                        final String[] words = cityName.split(" ");
                        final int wordCount = words.length;

                        for (final String word : words) {
                            if (word.startsWith(prefixString)) {
                                newValues.add(data);
                                break;
                            }
                        }
                    }
                }
                result.values = newValues;
                result.count = newValues.size();
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Refilling in place keeps the superclass, which holds this same list, in step with
            // the adapter.
            CitySelectAdapter.this.cities.clear();
            CitySelectAdapter.this.cities.addAll((List<CityData>) results.values);
            // 刷新列表
            if (results.count > 0) {
                isFiltering = true;
                notifyDataSetChanged();
                isFiltering = false;
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

    /**
     * Stored in each row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView headerText;
        TextView nameText;
    }

    /**
     * Plain value holder for one city; equals is not overridden, so indexOfCity and getPosition
     * find a city only by the same instance.
     */
    public static class CityData {
        private String cityName;
        private String cityCode;
        private String pinyin;
        private String region;
        private String englishName;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getRegion() {
            return region;
        }

        public String getEnglishName() {
            return englishName;
        }
    }
}
