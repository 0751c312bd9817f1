package app.feed.adapters;

/** The screen of the country list: a tapped row's country, or none (null). */
public interface CountrySelectionView {
    void setSelectedCountry(String iso, String name);
}
