/*
 * Lays out a keyword alerts screen in one RecyclerView. It shows a new-keyword row that can carry
 * a tutorial card, an alerts header, subscribedCursor rows, popularCursor rows, a no-results tag
 * when both are empty, and a groups header. Then come the inherited itemCursor rows, or a second
 * no-results tag when there are none. updateOffsets turns the cursor counts into cached section
 * starts, and the view-type, id, count and bind methods read only those cached fields, so the
 * fields must be recomputed whenever a cursor changes. Popular keywords and itemCursor rows share
 * bindPopularKeyword, while subscribed rows also get status icons lined up at their end.
 */
package app.feed.adapters;

import cards.CardHolderFactory;

import app.list.holder.EmptyHolder;
import app.list.holder.HeaderHolder;
import app.list.holder.KeywordInputHolder;
import app.list.holder.KeywordTagHolder;
import app.list.holder.MultiPurposeCardHolder;
import app.list.holder.SubscribedKeywordHolder;
import app.list.holder.TutorialCard;

import app.settings.KeywordAlertsFragment;

import app.ui.delegates.ActionClickListener;

import app.ui.threads.NewKeywordBinder;
import app.ui.threads.PopularKeywordBinder;
import app.ui.threads.SectionHeaderHelper;
import app.ui.threads.SubscribedKeywordBinder;

import ui.shape.ThreadTypeMapper;

import base.BaseSuggestionAdapter;

import app.view.ViewUtils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldera.apps.android.R;

import java.util.ArrayList;

public final class KeywordListAdapter extends BaseSuggestionAdapter {
    private static final int VIEW_TYPE_GROUPS_HEADER = R.id.view_type_groups_header;
    private static final int VIEW_TYPE_KEYWORD_ALERTS_HEADER = R.id.view_type_keyword_alerts_header;
    private static final int VIEW_TYPE_NEW_KEYWORD_BUTTON = R.id.view_type_new_keyword_button;
    private static final int VIEW_TYPE_NO_RESULTS_TAG = R.id.view_type_no_results_tag;
    private static final int VIEW_TYPE_POPULAR_KEYWORD = R.id.view_type_popular_keyword;
    private static final int VIEW_TYPE_SUBSCRIBED_KEYWORD = R.id.view_type_subscribed_keyword;

    public final NewKeywordBinder newKeywordBinder;
    public final SectionHeaderHelper alertsHeaderHelper;
    public final SubscribedKeywordBinder subscribedBinder;
    public final PopularKeywordBinder popularBinder;
    public final SectionHeaderHelper groupsHeaderHelper;
    public final ThreadTypeMapper noResultsHelper;

    /**
     * Field initializers run before the constructor body and allocate one stable-id type per
     * section in this order. getItemId pairs each type with an index inside its section.
     */
    public final int newKeywordTypeId = stableIds.next();
    public final int subscribedTypeId = stableIds.next();
    public final int popularTypeId = stableIds.next();
    public final int noResultsTypeId = stableIds.next();

    /**
     * Both cursors are assigned from outside this class. getItemCount stays 0 until they and
     * itemCursor are all non-null.
     */
    public Cursor subscribedCursor;
    public Cursor popularCursor;
    public int subscribedOffset;
    public int subscribedCount;
    public int popularCount;
    public int popularOffset;
    /**
     * Set to -1 when unused; position - (-1) < 1 then fails for every valid position, so the
     * matching branch in getItemViewType and getItemId never fires.
     */
    public int noResultsTagPosition;
    public int groupsHeaderPosition;
    public int bodyOffset;
    public int noResultsTagBottomPosition;

    public KeywordListAdapter(final Context context, final KeywordAlertsFragment fragment, final boolean groupsAvailable) {
        super();
        final int topMargin = context.getResources().getDimensionPixelSize(
                R.dimen.row_keywords_new_keyword_text_input_layout_margin_bottom);
        newKeywordBinder = new NewKeywordBinder();
        newKeywordBinder.fragment = fragment;
        // enabled decides whether onBindViewHolder adds or removes the tutorial card in the
        // new-keyword row.
        newKeywordBinder.enabled = groupsAvailable;
        // Applied as the tutorial card's top margin when the card is added.
        newKeywordBinder.topMargin = topMargin;
        alertsHeaderHelper = new SectionHeaderHelper();
        subscribedBinder = new SubscribedKeywordBinder(fragment);
        popularBinder = new PopularKeywordBinder(context, fragment);
        groupsHeaderHelper = new SectionHeaderHelper();
        noResultsHelper = new ThreadTypeMapper(16);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_SUBSCRIBED_KEYWORD: {
                return subscribedBinder.createHolder(parent);
            }
            case VIEW_TYPE_POPULAR_KEYWORD: {
                return popularBinder.createHolder(parent);
            }
            case VIEW_TYPE_KEYWORD_ALERTS_HEADER: {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_keywords_header, parent, false);
                return new HeaderHolder(view);
            }
            case VIEW_TYPE_GROUPS_HEADER: {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_keywords_header, parent, false);
                return new HeaderHolder(view);
            }
            case VIEW_TYPE_NO_RESULTS_TAG: {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_tag_no_results, parent, false);
                return new EmptyHolder(view);
            }
            case VIEW_TYPE_NEW_KEYWORD_BUTTON: {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_keywords_new_keyword, parent, false);
                final KeywordInputHolder keywordHolder = new KeywordInputHolder(view);
                final TextView keywordInput = keywordHolder.text;
                // no keyboard input, the row reacts to clicks instead
                keywordInput.setInputType(0);
                // The view carries its holder as a tag, and clicks go to newKeywordBinder through
                // ActionClickListener.
                keywordInput.setTag(keywordHolder);
                keywordInput.setOnClickListener(new ActionClickListener(newKeywordBinder, 11));
                return keywordHolder;
            }
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTopHolder(RecyclerView parent) {
        return popularBinder.createHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the holder's own view type, the one it was created for.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_NEW_KEYWORD_BUTTON: {
                KeywordInputHolder keywordHolder = (KeywordInputHolder) holder;
                final ViewGroup container = (ViewGroup) keywordHolder.itemView;
                // the tutorial card, when shown, is the second child of the row
                final View tutorialView = container.getChildAt(1);
                // The card is added at index 1 only when missing and removed only when present, so
                // rebinding a recycled row never stacks a second card. The TutorialCard is created
                // once and cached on the binder, but a new card holder is built each time the
                // child is absent.
                if (newKeywordBinder.enabled) {
                    if (tutorialView == null) {
                        if (newKeywordBinder.tutorialCard == null) {
                            newKeywordBinder.tutorialCard =
                                    new TutorialCard((KeywordAlertsFragment) newKeywordBinder.fragment, 1);
                        }
                        final MultiPurposeCardHolder cardHolder = CardHolderFactory.createCardHolder(container, false);
                        ((TutorialCard) newKeywordBinder.tutorialCard).bindViewHolder(cardHolder, 1);
                        final View cardView = cardHolder.itemView;
                        container.addView(cardView, 1);
                        // The cast requires the card's layout params to be
                        // LinearLayout.LayoutParams. Side and bottom margins are cleared, and the
                        // top margin comes from the dimension read in the constructor.
                        final LinearLayout.LayoutParams layoutParams =
                                (LinearLayout.LayoutParams) cardView.getLayoutParams();
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = 0;
                        layoutParams.topMargin = newKeywordBinder.topMargin;
                        layoutParams.bottomMargin = 0;
                        cardView.setLayoutParams(layoutParams);
                    }
                } else if (tutorialView != null) {
                    container.removeViewAt(1);
                }
                break;
            }
            case VIEW_TYPE_KEYWORD_ALERTS_HEADER: {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                headerHolder.headerTitle.setText(R.string.keywords_keyword_alerts_header);
                break;
            }
            case VIEW_TYPE_SUBSCRIBED_KEYWORD: {
                SubscribedKeywordHolder keywordHolder = (SubscribedKeywordHolder) holder;
                // Subscribed rows start at subscribedOffset (2), so position 3 binds row 1.
                final int keywordPosition = position - subscribedOffset;
                final Cursor cursor = subscribedCursor;
                subscribedBinder.bindViewHolder(keywordHolder, cursor, keywordPosition);
                final Context context = keywordHolder.itemView.getContext();
                // These columns are read at the cursor's current row, which this method does not
                // move. They rely on subscribedCursor being on keywordPosition after
                // bindViewHolder.
                final int temperature = cursor.getInt(cursor.getColumnIndex("subscribed_keywords_temperature"));
                final boolean instantEmail =
                        1 == cursor.getInt(cursor.getColumnIndex("subscribed_keywords_instant_email"));
                // The binder's two lists are reused for every bind and cleared first, so a
                // previous row's icons do not carry over.
                final ArrayList<Integer> iconIds = subscribedBinder.iconIds;
                iconIds.clear();
                final ArrayList<Drawable> icons = subscribedBinder.icons;
                icons.clear();
                // Any positive temperature adds the temperature icon; instant email counts only
                // when its column is exactly 1.
                if (temperature > 0) {
                    iconIds.add(Integer.valueOf(R.drawable.ic_tag_temperature));
                }
                if (instantEmail) {
                    iconIds.add(Integer.valueOf(R.drawable.ic_tag_mail));
                }
                LayerDrawable drawable;
                if (iconIds.size() > 0) {
                    for (Integer iconId : iconIds) {
                        final Drawable icon = ViewUtils.getDrawable(context, iconId);
                        if (icon != null) {
                            final Resources resources = context.getResources();
                            Bitmap bitmap;
                            if (icon instanceof BitmapDrawable) {
                                bitmap = ((BitmapDrawable) icon).getBitmap();
                            } else {
                                // A drawable that is not a bitmap is drawn into a new bitmap at
                                // its intrinsic size, which must be positive for createBitmap.
                                bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                                        icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                                final Canvas canvas = new Canvas(bitmap);
                                icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                                icon.draw(canvas);
                            }
                            final BitmapDrawable bitmapIcon = new BitmapDrawable(resources, bitmap);
                            // START gravity draws the bitmap at its own size at the start of its
                            // bounds instead of stretching it across the layer.
                            bitmapIcon.setGravity(Gravity.START);
                            icons.add(bitmapIcon);
                        }
                    }
                    final Drawable[] layers = icons.toArray(new Drawable[icons.size()]);
                    drawable = new LayerDrawable(layers);
                    // place each icon right after the previous ones
                    final int numberOfLayers = drawable.getNumberOfLayers();
                    // A LayerDrawable draws all layers over the same area, so each layer is inset
                    // on the left by the summed widths of the layers before it. With two 24 px
                    // icons, the second gets a left inset of 24.
                    for (int layer = 1; layer < numberOfLayers; layer++) {
                        int inset = 0;
                        for (int previous = 0; previous < layer; previous++) {
                            inset += drawable.getDrawable(previous).getIntrinsicWidth();
                        }
                        drawable.setLayerInset(layer, inset, 0, 0, 0);
                    }
                } else {
                    // null clears an icon left on a recycled row.
                    drawable = null;
                }
                keywordHolder.keywordText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                break;
            }
            case VIEW_TYPE_NO_RESULTS_TAG: {
                // The no-results tag has nothing to bind.
                break;
            }
            case VIEW_TYPE_POPULAR_KEYWORD: {
                KeywordTagHolder keywordHolder = (KeywordTagHolder) holder;
                bindPopularKeyword(popularCursor, keywordHolder, position - popularOffset);
                break;
            }
            case VIEW_TYPE_GROUPS_HEADER: {
                HeaderHolder headerHolder = (HeaderHolder) holder;
                headerHolder.headerTitle.setText(R.string.keywords_groups_header);
                break;
            }
            default: {
                // Shifts past everything above the body; with bodyOffset 8, position 8 becomes
                // base row 0.
                super.onBindViewHolder(holder, position - bodyOffset);
                break;
            }
        }
    }

    @Override
    public void onBindBaseViewHolder(RecyclerView.ViewHolder holder, int position) {
        KeywordTagHolder keywordHolder = (KeywordTagHolder) holder;
        // itemCursor rows below the groups header are bound exactly like popular keywords.
        bindPopularKeyword(itemCursor, keywordHolder, position);
    }

    public void bindPopularKeyword(Cursor cursor, KeywordTagHolder holder, int position) {
        popularBinder.bindViewHolder(holder, cursor, position);
        // As with subscribed rows, these columns are read at the row popularBinder.bindViewHolder
        // leaves the cursor on.
        final int indexSubscriptionType = cursor.getColumnIndex("keywords_subscription_type");
        holder.tagKey = cursor.getString(indexSubscriptionType);
        final int indexKeywordFlag = cursor.getColumnIndex("keywords_flag");
        final int keywordFlag = cursor.getInt(indexKeywordFlag);
        // Exact comparison. A flag of 4096 shows the progress bar and drops the trailing drawable.
        // Any other value, including one with other bits set besides 4096, shows the drawable and
        // hides the bar.
        final boolean inProcess = 4096 == keywordFlag;
        final Drawable groupDrawable = inProcess ? null : popularBinder.trailingDrawable;
        holder.tagText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, groupDrawable, null);
        holder.progressBar.setVisibility(inProcess ? View.VISIBLE : View.GONE);
    }

    public void updateOffsets() {
        // Example: 2 subscribed, 3 popular and 4 base rows give subscribedOffset 2, popularOffset
        // 4, noResultsTagPosition -1, groupsHeaderPosition 7, bodyOffset 8 and
        // noResultsTagBottomPosition -1, so the rows are 0 button, 1 header, 2-3 subscribed, 4-6
        // popular, 7 groups header and 8-11 base. With everything empty, the tag is at 2, the
        // groups header at 3, bodyOffset is 4 and the bottom tag is at 4.
        subscribedCount = subscribedCursor != null ? subscribedCursor.getCount() : 0;
        popularCount = popularCursor != null ? popularCursor.getCount() : 0;
        // Positions 0 and 1 always hold the new-keyword row and the alerts header.
        subscribedOffset = 2;
        popularOffset = 2 + subscribedCount;
        final boolean isListWithoutItems = (subscribedCount + popularCount) == 0;
        noResultsTagPosition = isListWithoutItems ? 2 : -1;
        groupsHeaderPosition = isListWithoutItems ? noResultsTagPosition + 1 : popularOffset + popularCount;
        bodyOffset = groupsHeaderPosition + 1;
        noResultsTagBottomPosition = (getBaseItemCount() > 0) ? -1 : bodyOffset;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor != itemCursor) {
            final Cursor oldCursor = itemCursor;
            itemCursor = newCursor;
            // Offsets are recomputed for the new itemCursor before refreshItems runs. Passing the
            // current cursor again changes nothing and returns null.
            updateOffsets();
            refreshItems();
            return oldCursor;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (subscribedCursor == null || popularCursor == null || itemCursor == null) {
            return 0;
        }
        final int itemCount = getBaseItemCount();
        // Without base rows, one slot is still counted for the bottom no-results tag at
        // bodyOffset, so the all-empty case gives 4 + 1 = 5.
        return bodyOffset + ((itemCount > 0) ? itemCount : 1);
    }

    @Override
    public long getItemId(int position) {
        // The fixed rows share newKeywordTypeId with indexes 0, 1 and 2 (button, alerts header,
        // groups header). The two no-results tags use noResultsTypeId with 3 and 4, and subscribed
        // and popular rows use their index within the section.
        if (position == 0) {
            return stableIds.toStableId(newKeywordTypeId, 0);
        } else if (position == 1) {
            return stableIds.toStableId(newKeywordTypeId, 1);
        } else if (position - subscribedOffset < subscribedCount) {
            subscribedCursor.moveToPosition(position - subscribedOffset);
            return stableIds.toStableId(subscribedTypeId, position - subscribedOffset);
        } else if (position - popularOffset < popularCount) {
            popularCursor.moveToPosition(position - popularOffset);
            return stableIds.toStableId(popularTypeId, position - popularOffset);
        } else if (position - noResultsTagPosition < 1) {
            return stableIds.toStableId(noResultsTypeId, 3);
        } else if (position - groupsHeaderPosition < 1) {
            return stableIds.toStableId(newKeywordTypeId, 2);
        } else if (position - noResultsTagBottomPosition < 1) {
            return stableIds.toStableId(noResultsTypeId, 4);
        }
        return super.getItemId(position - bodyOffset);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_NEW_KEYWORD_BUTTON;
        } else if (position == 1) {
            return VIEW_TYPE_KEYWORD_ALERTS_HEADER;
        } else if (position - subscribedOffset < subscribedCount) {
            return VIEW_TYPE_SUBSCRIBED_KEYWORD;
        } else if (position - popularOffset < popularCount) {
            return VIEW_TYPE_POPULAR_KEYWORD;
        } else if (position - noResultsTagPosition < 1) {
            return VIEW_TYPE_NO_RESULTS_TAG;
        } else if (position - groupsHeaderPosition < 1) {
            return VIEW_TYPE_GROUPS_HEADER;
        } else if (position - noResultsTagBottomPosition < 1) {
            return VIEW_TYPE_NO_RESULTS_TAG;
        }
        // Positions from bodyOffset on belong to the base class.
        return R.id.view_type_cursor_item;
    }
}
