/*
 * Models the destinations of a bottom navigation bar as Parcelable subclasses that each carry a
 * tab id resource and a selected flag, which starts true. Inbox and Profile add a tab index and
 * tracking text, Home adds a nullable tab position, a time frame and tracking text, while Search
 * and Notifications carry no state and offer a shared DEFAULT instance. Equality, hashing and
 * parceling use only each subclass's own fields, never tabId or selected, so items that differ
 * only in those count as equal.
 */
package com.pelnono.apps.android.presentation;

import android.os.Parcel;
import android.os.Parcelable;

import checks.Equality;

import com.seldera.apps.android.R;
import com.pelnono.presentation.thread.hottest.TimeFrame;

public abstract class BottomItem implements Parcelable {
   /**
    * Id of the bottom navigation item this destination maps to; Inbox, Profile and Home fix it in
    * their constructors, while Search and Notifications take it as a parameter.
    */
   public final int tabId;
   /**
    * Mutable, unlike tabId; no code here changes it after construction.
    */
   public boolean selected;

   public BottomItem(int tabId) {
      this.tabId = tabId;
      this.selected = true;
   }

   public static final class Inbox extends BottomItem {
      public final int selectedTabIndex;
      public final String extraTrackingInformation;
      /**
       * The creator is a separate class, so its read order must match writeToParcel: an int index,
       * then a string.
       */
      public static final Creator<Inbox> CREATOR = new InboxCreator();

      public Inbox(int selectedTabIndex, String extraTrackingInformation) {
         super(R.id.bottom_item_inbox);
         this.selectedTabIndex = selectedTabIndex;
         this.extraTrackingInformation = extraTrackingInformation;
      }

      // Bit 0 of the mask replaces the tab index with its default of 0.
      public Inbox(int selectedTabIndex, int defaultsMask) {
         // Any other mask bit is ignored, and the tracking text is always null here; for example
         // (3, 1) gives index 0 while (3, 0) keeps 3.
         this((defaultsMask & 1) != 0 ? 0 : selectedTabIndex, null);
      }

      @Override
      public int describeContents() {
         return 0;
      }


      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof Inbox)) {
            return false;
         } else {
            Inbox inbox = (Inbox)other;
            if (this.selectedTabIndex != inbox.selectedTabIndex) {
               return false;
            } else if (!Equality.areEqual(this.extraTrackingInformation, inbox.extraTrackingInformation)) {
               return false;
            } else {
               return true;
            }
         }
      }

      @Override
      public int hashCode() {
         // Combines as 31 × index + text hash, with a null text counting as 0; index 2 with no
         // text gives 62.
         int result = this.selectedTabIndex;
         int scaled = result * 31;
         String extra = this.extraTrackingInformation;
         result = extra == null ? 0 : extra.hashCode();
         return scaled + result;
      }

      @Override
      public String toString() {
         String text = "Inbox(selectedTabIndex=" + this.selectedTabIndex + ", extraTrackingInformation=" + this.extraTrackingInformation + ")";
         return text;
      }

      @Override
      public void writeToParcel(Parcel out, int flags) {
         out.writeInt(this.selectedTabIndex);
         out.writeString(this.extraTrackingInformation);
      }
   }

   /**
    * Mirrors Inbox field for field, differing only in the tab id and the class checked by equals.
    */
   public static final class Profile extends BottomItem {
      public final int selectedTabIndex;
      public final String extraTrackingInformation;
      public static final Creator<Profile> CREATOR = new ProfileCreator();

      public Profile(int selectedTabIndex, String extraTrackingInformation) {
         super(R.id.bottom_item_profile);
         this.selectedTabIndex = selectedTabIndex;
         this.extraTrackingInformation = extraTrackingInformation;
      }

      // Bit 0 of the mask replaces the tab index with its default of 0.
      public Profile(int selectedTabIndex, int defaultsMask) {
         this((defaultsMask & 1) != 0 ? 0 : selectedTabIndex, null);
      }

      @Override
      public int describeContents() {
         return 0;
      }


      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof Profile)) {
            return false;
         } else {
            Profile profile = (Profile)other;
            if (this.selectedTabIndex != profile.selectedTabIndex) {
               return false;
            } else if (!Equality.areEqual(this.extraTrackingInformation, profile.extraTrackingInformation)) {
               return false;
            } else {
               return true;
            }
         }
      }

      @Override
      public int hashCode() {
         int result = this.selectedTabIndex;
         int scaled = result * 31;
         String extra = this.extraTrackingInformation;
         result = extra == null ? 0 : extra.hashCode();
         return scaled + result;
      }

      @Override
      public String toString() {
         String text = "Profile(selectedTabIndex=" + this.selectedTabIndex + ", extraTrackingInformation=" + this.extraTrackingInformation + ")";
         return text;
      }

      @Override
      public void writeToParcel(Parcel out, int flags) {
         out.writeInt(this.selectedTabIndex);
         out.writeString(this.extraTrackingInformation);
      }
   }

   public static final class Search extends BottomItem {
      public static final Search DEFAULT = new Search(R.id.bottom_item_search);
      public static final Creator<Search> CREATOR = new SearchCreator();

      public Search(int tabId) {
         super(tabId);
      }

      @Override
      public int describeContents() {
         return 0;
      }

      @Override
      public boolean equals(Object other) {
         // Stateless: any two Search items are equal whatever their tab id.
         if (this != other) {
            if (!(other instanceof Search)) {
               return false;
            }
         }

         return true;
      }

      @Override
      public int hashCode() {
         // A fixed value keeps the hash consistent with equals, since all Search items are equal.
         return -1729307136;
      }

      @Override
      public String toString() {
         return "Search";
      }

      @Override
      public void writeToParcel(Parcel out, int flags) {
         // Only a single int 1 is written; no field, not even tabId, goes into the Parcel.
         out.writeInt(1);
      }
   }

   /**
    * Follows the same stateless pattern as Search: equal to any other Notifications, fixed hash,
    * and a lone int written to the Parcel.
    */
   public static final class Notifications extends BottomItem {
      public static final Notifications DEFAULT = new Notifications(R.id.bottom_item_notifications);
      public static final Creator<Notifications> CREATOR = new NotificationsCreator();

      public Notifications(int tabId) {
         super(tabId);
      }

      @Override
      public int describeContents() {
         return 0;
      }

      @Override
      public boolean equals(Object other) {
         if (this != other) {
            if (!(other instanceof Notifications)) {
               return false;
            }
         }

         return true;
      }

      @Override
      public int hashCode() {
         return 1796508048;
      }

      @Override
      public String toString() {
         return "Notifications";
      }

      @Override
      public void writeToParcel(Parcel out, int flags) {
         out.writeInt(1);
      }
   }

   public static final class Home extends BottomItem {
      public final Integer tabPosition;
      public final TimeFrame timeFrame;
      public final String extraTrackingInformation;
      /**
       * Its creator must read back the marker-and-value position, the time frame, then the text.
       */
      public static final Creator<Home> CREATOR = new HomeCreator();

      /**
       * All three arguments may be null, and each null is handled in equals, hashCode and
       * writeToParcel.
       */
      public Home(Integer tabPosition, TimeFrame timeFrame, String extraTrackingInformation) {
         super(R.id.bottom_item_home);
         this.tabPosition = tabPosition;
         this.timeFrame = timeFrame;
         this.extraTrackingInformation = extraTrackingInformation;
      }

      @Override
      public int describeContents() {
         return 0;
      }


      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof Home)) {
            return false;
         } else {
            Home home = (Home)other;
            // tabPosition and the tracking text may be null; timeFrame is compared by identity
            // rather than equals.
            if (!Equality.areEqual(this.tabPosition, home.tabPosition)) {
               return false;
            } else if (this.timeFrame != home.timeFrame) {
               return false;
            } else if (!Equality.areEqual(this.extraTrackingInformation, home.extraTrackingInformation)) {
               return false;
            } else {
               return true;
            }
         }
      }

      @Override
      public int hashCode() {
         // Folds the three fields as (h(tabPosition) × 31 + h(timeFrame)) × 31 + h(text), nulls
         // counting as 0; tabPosition 1 with the other two null gives 961.
         Integer position = this.tabPosition;
         int hash = position == null ? 0 : position.hashCode();
         int scaled = hash * 31;
         TimeFrame frame = this.timeFrame;
         int result = frame == null ? 0 : frame.hashCode();
         hash = scaled + result;
         scaled = hash * 31;
         String extra = this.extraTrackingInformation;
         result = extra == null ? 0 : extra.hashCode();
         return scaled + result;
      }

      @Override
      public String toString() {
         String text = "Home(tabPosition=" + this.tabPosition + ", timeFrame=" + this.timeFrame + ", extraTrackingInformation=" + this.extraTrackingInformation + ")";
         return text;
      }

      @Override
      public void writeToParcel(Parcel out, int flags) {
         Integer position = this.tabPosition;
         int value;
         // A present tab position is written as a 1 marker followed by the value, an absent one as 0.
         if (position == null) {
            value = 0;
         } else {
            out.writeInt(1);
            value = position;
         }

         // value is 0 for an absent position and the position otherwise, so this single write
         // finishes either form: null gives just 0, while 3 gives 1 then 3.
         out.writeInt(value);
         // The time frame follows as a nested Parcelable, then the tracking text.
         out.writeParcelable(this.timeFrame, flags);
         out.writeString(this.extraTrackingInformation);
      }
   }
}
