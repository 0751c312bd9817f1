/*
 * Binds one deal thread row from a cursor into a DealPreviewHolder. It fills the shipping line,
 * the price or discount line, the merchant, a divider, the preview image and a title prefixed with
 * a styled temperature label. The constructor resolves colors and icons once. Each bind reuses
 * them, together with the caller's title builder and an image-request cache held on the adapter,
 * so every bind writes into that shared state. A bind first calls the inherited bindCommon, then
 * reads threadId, hasImage and postId from the holder to choose branches. A negative thread id
 * short-circuits to an error row. Finally the bind may pass an impression tracking URL to the
 * callbacks object.
 */
package app.ui.threads;

import app.cache.PreviewImageCache;
import app.callbacks.ListCallbacks;
import app.common.ImageTransforms;
import app.image.ImageRequest;
import app.image.ImageRequestBuilder;
import app.imageloader.ImageLoaders;
import app.list.holder.BaseViewHolder;
import app.list.holder.DealPreviewHolder;
import app.resources.PlaceholderResources;
import app.settings.PepperActivitiesFragment;
import app.temperature.TemperatureBadge;
import app.ui.rows.BaseThreadPreviewAdapter;
import app.report.ErrorMessages;
import app.view.ViewUtils;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelnono.apps.android.api.exception.ThreadWithoutTemperatureLevelException;

public final class ThreadPreviewAdapter extends BaseThreadPreviewAdapter {
    /**
     * Also cast to PepperActivitiesFragment at the end of a bind to report impression URLs.
     * Callers whose cursors can carry tracking URLs must pass that fragment type.
     */
    public final ListCallbacks actions;
    /**
     * When false, threads flagged nsfw are drawn with the darkened image background variant.
     */
    public final boolean allowNsfw;
    /**
     * Its images array keeps one base ImageRequest per badge, image and darkened combination;
     * bindViewHolder uses slots 0 to 11.
     */
    public final PreviewImageCache cache;
    public final int dividerColor;
    public final Drawable expiredFreeShippingIcon;
    public final Drawable expiredShippingIcon;
    public final Drawable freeShippingIcon;
    public final int merchantColor;
    public final int priceColor;
    public final int shippingColor;
    public final Drawable shippingIcon;
    /**
     * Supplied by the caller and shared across binds. Each bind clears it before appending, so its
     * content always belongs to the row bound last.
     */
    public final SpannableStringBuilder titleBuilder;

    @Override
    public final BaseViewHolder createViewHolder(View view) {
        DealPreviewHolder holder = new DealPreviewHolder(view);
        return holder;
    }
    @Override
    public final void bindViewHolder(Context context, BaseViewHolder holder, Cursor cursor, int position) {
        DealPreviewHolder dealHolder = (DealPreviewHolder) holder;

        // Must come before the holder reads below, which take threadId, hasImage and postId from
        // the holder rather than from the cursor.
        bindCommon(dealHolder, cursor);

        long threadId = dealHolder.threadId;
        TextView previewTitle = dealHolder.previewTitle;
        View divider = dealHolder.divider;
        TextView shippingCosts = dealHolder.shippingCosts;
        TextView price = dealHolder.price;
        TextView merchant = dealHolder.merchant;

        // Invalid rows show the error title, blank the three text lines and hide the divider. They
        // return before any image or temperature work.
        if (threadId <= -1L) {
            previewTitle.setText(com.seldera.apps.android.R.string.content_display_error);
            merchant.setText(null);
            price.setText(null);
            shippingCosts.setText(null);
            divider.setVisibility(View.GONE);
            return;
        }

        String shippingCostsDisplay;
        int columnIndex = cursor.getColumnIndex("threads_shipping_price_display");
        shippingCostsDisplay = cursor.getString(columnIndex);
        int isShippingFreeColumn = cursor.getColumnIndex("threads_is_shipping_free");
        int isShippingFreeInt = cursor.getInt(isShippingFreeColumn);

        // Flags are stored as integers, and only exactly 1 counts as true; 0, 2 or any other value
        // is false. Every flag read in this method follows the same rule.
        boolean isFreeShipping = 1 == isShippingFreeInt;
        boolean wearing = dealHolder.hasImage;
        // hasImage switches the shipping text to highlightColor and the icon to the expired
        // variant.
        shippingCosts.setTextColor(wearing ? highlightColor : shippingColor);
        Drawable shippingDrawable = wearing ? expiredShippingIcon : shippingIcon;
        shippingCosts.setCompoundDrawablesWithIntrinsicBounds(shippingDrawable, null, null, null);
        int shippingCostsVisibility;
        // Free shipping wins over any display text. Otherwise an empty or null display string
        // hides the line with GONE, which also feeds the divider rule below. For example, free
        // flag 0 with display "" gives GONE.
        if (isFreeShipping) {
            shippingCosts.setText(com.seldera.apps.android.R.string.deal_thread_free_shipping);
            shippingCostsVisibility = 0;
        } else {
            boolean isShippingCostsTextEmpty = TextUtils.isEmpty(shippingCostsDisplay);
            if (isShippingCostsTextEmpty) {
                shippingCostsVisibility = View.GONE;
            } else {
                shippingCosts.setText(shippingCostsDisplay);
                shippingCostsVisibility = 0;
            }
        }
        shippingCosts.setVisibility(shippingCostsVisibility);



        long postId = dealHolder.postId;
        int priceVisibility;
        // postId 1 takes the plain price path. Any other postId takes the discount path built from
        // the price-off, percentage-off and voucher columns.
        if (postId == 1L) {
            String priceDisplay;
            columnIndex = cursor.getColumnIndex("threads_price_display");
            priceDisplay = cursor.getString(columnIndex);
            int displayPriceAsFreeColumn = cursor.getColumnIndex("threads_display_price_as_free");
            int isPriceFreeInt = cursor.getInt(displayPriceAsFreeColumn);
            boolean isPriceFree = 1 == isPriceFreeInt;
            boolean wearing1 = dealHolder.hasImage;
            boolean isPriceTextEmpty = TextUtils.isEmpty(priceDisplay);
            // The free flag wins even when price text exists. Empty text without the flag leaves
            // the view INVISIBLE, which keeps its space, unlike the GONE used for shipping and
            // merchant. For example, price "" with free 0 gives INVISIBLE, and price "" with free
            // 1 shows the free string.
            if (isPriceTextEmpty || isPriceFree) {
                if (isPriceFree) {
                    price.setText(com.seldera.apps.android.R.string.thread_price_free);
                    priceVisibility = 0;
                } else {
                    price.setText(null);
                    priceVisibility = View.INVISIBLE;
                }
            } else {
                price.setText(priceDisplay);
                priceVisibility = 0;
            }
            price.setTextColor(wearing1 ? highlightColor : priceColor);
            // Clears any voucher icon left on this view by an earlier bind that took the discount
            // path.
            price.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            String priceOffDisplay = null;
            int priceOffColumn = cursor.getColumnIndex("threads_price_off_display");
            // Each optional column is checked with isNull first, so an absent value keeps its
            // default of null or false.
            boolean isPriceOffNull = cursor.isNull(priceOffColumn);
            if (!isPriceOffNull) {
                priceOffDisplay = cursor.getString(priceOffColumn);
            }

            String percentageOffDisplay = null;
            int percentageOffColumn = cursor.getColumnIndex("threads_percentage_off_display");
            boolean isPercentageOffNull = cursor.isNull(percentageOffColumn);
            if (!isPercentageOffNull) {
                percentageOffDisplay = cursor.getString(percentageOffColumn);
            }

            boolean isVoucherFreeShipping = false;
            int voucherColumn = cursor.getColumnIndex("threads_is_free_shipping_voucher");
            boolean isVoucherNull = cursor.isNull(voucherColumn);
            if (!isVoucherNull) {
                int isVoucherInt = cursor.getInt(voucherColumn);
                isVoucherFreeShipping = 1 == isVoucherInt;
            }

            boolean wearing2 = dealHolder.hasImage;
            // Priority on this path is the free-shipping voucher, then the price-off text, then
            // the percentage formatted into the discount string, and otherwise INVISIBLE. For
            // example, no voucher, a null price-off and percentage "20%" show the discount string
            // filled with "20%".
            if (isVoucherFreeShipping) {
                Drawable voucherIcon = wearing2 ? expiredFreeShippingIcon : freeShippingIcon;
                price.setText(com.seldera.apps.android.R.string.deal_thread_voucher_free_shipping);
                price.setCompoundDrawablesWithIntrinsicBounds(voucherIcon, null, null, null);
                priceVisibility = 0;
            } else {
                // Removes the voucher icon so that a non-voucher row does not keep it from an
                // earlier bind.
                price.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                boolean isPriceOffEmpty = TextUtils.isEmpty(priceOffDisplay);
                if (isPriceOffEmpty) {
                    boolean isPercentageOffEmpty = TextUtils.isEmpty(percentageOffDisplay);
                    if (isPercentageOffEmpty) {
                        price.setText(null);
                        priceVisibility = View.INVISIBLE;
                    } else {
                        price.setText(context.getString(com.seldera.apps.android.R.string.deal_thread_price_discount, percentageOffDisplay));
                        priceVisibility = 0;
                    }
                } else {
                    price.setText(priceOffDisplay);
                    priceVisibility = 0;
                }
            }
            price.setTextColor(wearing2 ? highlightColor : priceColor);
        }
        // Both paths assign priceVisibility before this line, and the value is reused below for
        // the divider.
        price.setVisibility(priceVisibility);

        String merchantDisplay;
        columnIndex = cursor.getColumnIndex("merchants_name");
        merchantDisplay = cursor.getString(columnIndex);
        int merchantVisibility;
        // An empty merchant hides the view with GONE without clearing its old text or color. The
        // same emptiness flag drives the divider.
        boolean isMerchantEmpty = TextUtils.isEmpty(merchantDisplay);
        if (isMerchantEmpty) {
            merchantVisibility = View.GONE;
        } else {
            merchant.setText(merchantDisplay);
            boolean wearing3 = dealHolder.hasImage;
            merchant.setTextColor(wearing3 ? highlightColor : merchantColor);
            merchantVisibility = 0;
        }
        merchant.setVisibility(merchantVisibility);


        boolean wearing4 = dealHolder.hasImage;
        int dividerColor = wearing4 ? highlightColor : this.dividerColor;
        divider.setBackgroundColor(dividerColor);
        boolean isPriceVisible = 0 == priceVisibility;
        boolean isShippingCostsVisible = 0 == shippingCostsVisibility;
        // The divider appears only when the merchant is shown and at least one of price or
        // shipping is shown. An INVISIBLE price counts as not shown, because only 0 (VISIBLE)
        // passes. For example, merchant present, price INVISIBLE and shipping GONE gives GONE;
        // merchant present with shipping VISIBLE gives VISIBLE.
        boolean isShowDivider = !isMerchantEmpty && (isPriceVisible || isShippingCostsVisible);
        int dividerVisibility;
        if (isShowDivider) {
            dividerVisibility = 0;
        } else {
            dividerVisibility = View.GONE;
        }
        divider.setVisibility(dividerVisibility);


        // These columns feed the temperature decision, badge choice and image URL below. nsfw,
        // userFlagged, trending and bumped follow the exactly-1 rule.
        int isNsfwColumn = cursor.getColumnIndex("threads_is_nsfw");
        int isNsfwInt = cursor.getInt(isNsfwColumn);
        boolean nsfw = 1 == isNsfwInt;
        String iconListUrl;
        columnIndex = cursor.getColumnIndex("threads_icon_list_url");
        iconListUrl = cursor.getString(columnIndex);
        String temperatureLevel;
        columnIndex = cursor.getColumnIndex("threads_temperature_level");
        temperatureLevel = cursor.getString(columnIndex);
        long submitted;
        columnIndex = cursor.getColumnIndex("threads_submitted");
        submitted = cursor.getLong(columnIndex);
        int previousVote;
        columnIndex = cursor.getColumnIndex("threads_previous_vote");
        previousVote = cursor.getInt(columnIndex);
        boolean userFlagged;
        columnIndex = cursor.getColumnIndex("users_flags");
        int userFlagsInt = cursor.getInt(columnIndex);
        userFlagged = 1 == userFlagsInt;
        boolean trending;
        int isTrendingColumn = cursor.getColumnIndex("threads_is_trending");
        int isTrendingInt = cursor.getInt(isTrendingColumn);
        trending = 1 == isTrendingInt;
        boolean bumped;
        int isBumpedColumn = cursor.getColumnIndex("threads_show_bumped_status");
        int isBumpedInt = cursor.getInt(isBumpedColumn);
        bumped = 1 == isBumpedInt;
        boolean hasImage = dealHolder.hasImage;

        // A thread younger than ten minutes without any activity shows as "new" instead of its temperature
        boolean shouldDisplayTemperature = (userFlagged || trending || previousVote != 0 || hasImage || bumped || System.currentTimeMillis() - submitted >= 600000L) ? true : false;
        // The same placeholder value is passed below as the width, height and border width of the
        // image request.
        int placeholder = PlaceholderResources.getPlaceholder(dealHolder.postId);
        boolean hasImage1 = dealHolder.hasImage;
        // Darkened means the thread is nsfw and the adapter does not allow nsfw content. It
        // selects a separate cached image variant.
        boolean darkened = !allowNsfw && nsfw;
        PreviewImageCache cache = this.cache;
        int badgeStage;
        // Stage 2 (snowflake) needs a displayed temperature at level cold2 or cold3 and takes
        // precedence over trending. Stage 1 (super-hot flame) needs trending without hasImage.
        // Everything else is stage 0. For example, trending at level cold3 gives stage 2, because
        // trending alone makes the temperature displayed. Trending at hot1 with no image gives
        // stage 1.
        if (shouldDisplayTemperature && ("cold2".equals(temperatureLevel) || "cold3".equals(temperatureLevel))) {
            badgeStage = 2;
        } else if (trending && !hasImage1) {
            badgeStage = 1;
        } else {
            badgeStage = 0;
        }
        TemperatureBadge temperatureBadge;
        int index;
        // Each stage owns four consecutive slots, ordered image with darkened, darkened, image,
        // neither. Stage 1 uses 0-3, stage 2 uses 4-7 and stage 0 uses 8-11. For example, stage 1,
        // darkened and no image gives index 1.
        switch (badgeStage) {
            case 1:
                if (hasImage1 && darkened) {
                    index = 0;
                } else if (darkened) {
                    index = 1;
                } else if (hasImage1) {
                    index = 2;
                } else {
                    index = 3;
                }
                temperatureBadge = TemperatureBadge.SUPER_HOT_FLAME;
                break;
            case 2:
                if (hasImage1 && darkened) {
                    index = 4;
                } else if (darkened) {
                    index = 5;
                } else if (hasImage1) {
                    index = 6;
                } else {
                    index = 7;
                }
                temperatureBadge = TemperatureBadge.SNOWFLAKE;
                break;
            default:
                if (hasImage1 && darkened) {
                    index = 8;
                } else if (darkened) {
                    index = 9;
                } else if (hasImage1) {
                    index = 10;
                } else {
                    index = 11;
                }
                temperatureBadge = TemperatureBadge.NONE;
                break;
        }

        ImageRequest[] images = (ImageRequest[]) cache.images;
        ImageRequest cachedImage = images[index];
        // A missing slot is built once, with a rounded-corner background for this badge, darkened
        // and image combination, and stored. Later binds with the same combination reuse it.
        if (cachedImage == null) {
            ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder(context);
            int corderRadius = com.seldera.apps.android.R.dimen.content_preview_image_corner_radius;
            imageRequestBuilder.transformation = ImageTransforms.roundedCorners(
                    ViewUtils.getPreviewBackground(context, temperatureBadge, darkened, hasImage1, corderRadius));
            ImageRequest image = imageRequestBuilder.build();
            images[index] = image;
            cachedImage = images[index];
        }
        // A new builder is created from the cached base request, and only this builder gets the
        // row's URL, sizes and target.
        ImageRequestBuilder imageRequestBuilder1 = new ImageRequestBuilder(cachedImage);
        imageRequestBuilder1.url = iconListUrl;
        imageRequestBuilder1.setWidth(placeholder);
        imageRequestBuilder1.setHeight(placeholder);
        imageRequestBuilder1.setBorderWidth(placeholder);
        ImageView previewImage = dealHolder.previewImage;
        imageRequestBuilder1.setTarget(previewImage);
        ImageRequest previewImageRequest = imageRequestBuilder1.build();
        // Loading goes through the loader tied to the request's context.
        ImageLoaders.forContext(previewImageRequest.context).load(previewImageRequest);
        SpannableStringBuilder titleBuilder = this.titleBuilder;
        // Clearing first drops both the previous row's text and its spans from the shared builder.
        titleBuilder.clear();
        String temperatureRating;
        columnIndex = cursor.getColumnIndex("threads_temperature_rating");
        temperatureRating = cursor.getString(columnIndex);
        String threadTitle;
        columnIndex = cursor.getColumnIndex("threads_title");
        threadTitle = cursor.getString(columnIndex);
        Resources resources = context.getResources();
        int temeratureTextId;
        // A displayed temperature formats the rating into the temperature string. Otherwise the
        // no-argument "new" string is used and the rating is ignored.
        if (shouldDisplayTemperature) {
            temeratureTextId = com.seldera.apps.android.R.string.temperature;
        } else {
            temeratureTextId = com.seldera.apps.android.R.string.temperature_new;
        }

        String temperatureText;
        if (shouldDisplayTemperature) {
            temperatureText = resources.getString(temeratureTextId, new Object[]{temperatureRating});
        } else {
            temperatureText = resources.getString(temeratureTextId);
        }
        titleBuilder.append(temperatureText);
        // The length before the space marks the end of the temperature prefix, and both spans
        // below cover [0, temperatureLength). For example, a 5-char prefix is styled at indices
        // 0-4, while the space at 5 and the title stay plain.
        int temperatureLength = titleBuilder.length();
        titleBuilder.append(' ');
        titleBuilder.append(threadTitle);
        boolean hasImage2 = dealHolder.hasImage;
        // Coloring is skipped when hasImage is true; then only the typeface span below applies.
        if (!hasImage2) {
            long threadId2 = dealHolder.threadId;
            boolean isTemperatureLevelEmpty = TextUtils.isEmpty(temperatureLevel);
            int temperatureColor;
            // A missing level is reported as ThreadWithoutTemperatureLevelException carrying the
            // thread id. The bind continues with the default color.
            if (isTemperatureLevelEmpty) {
                ThreadWithoutTemperatureLevelException exception = new ThreadWithoutTemperatureLevelException(threadId2);
                ErrorMessages.report((Throwable)exception);
                temperatureColor = com.seldera.apps.android.R.color.temperature_default;
            } else if (shouldDisplayTemperature) {
                int levelIndex;
                // Known level strings map to indices 0-5 and anything else to -1. cold2 and cold3
                // then share one color, and -1 takes the default. A hidden temperature also uses
                // the default color.
                switch (temperatureLevel) {
                    case "hot1":
                        levelIndex = 0;
                        break;
                    case "hot2":
                        levelIndex = 1;
                        break;
                    case "hot3":
                        levelIndex = 2;
                        break;
                    case "cold1":
                        levelIndex = 3;
                        break;
                    case "cold2":
                        levelIndex = 4;
                        break;
                    case "cold3":
                        levelIndex = 5;
                        break;
                    default:
                        levelIndex = -1;
                        break;
                }

                switch (levelIndex) {
                    case 0:
                        temperatureColor = com.seldera.apps.android.R.color.temperature_hot_1;
                        break;
                    case 1:
                        temperatureColor = com.seldera.apps.android.R.color.temperature_hot_2;
                        break;
                    case 2:
                        temperatureColor = com.seldera.apps.android.R.color.temperature_hot_3;
                        break;
                    case 3:
                        temperatureColor = com.seldera.apps.android.R.color.temperature_cold_1;
                        break;
                    case 4:
                    case 5:
                        temperatureColor = com.seldera.apps.android.R.color.temperature_cold_2;
                        break;
                    default:
                        temperatureColor = com.seldera.apps.android.R.color.temperature_default;
                }
            } else {
                temperatureColor = com.seldera.apps.android.R.color.temperature_default;
            }

            int color = ContextCompat.getColor(context, temperatureColor);
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the
            // prefix does not take on the span.
            int temperatureSpanFlags = 33;
            titleBuilder.setSpan(span, 0, temperatureLength, temperatureSpanFlags);
        }

        // The medium typeface marks the temperature prefix in every case, with or without
        // hasImage.
        TypefaceSpan typefaceSpan = new TypefaceSpan("sans-serif-medium");
        int temperatureSpanFlags = 33;
        titleBuilder.setSpan(typefaceSpan, 0, temperatureLength, temperatureSpanFlags);
        TextView previewTitleView = dealHolder.previewTitle;
        previewTitleView.setText(titleBuilder);

        // This column exists only in some cursors; getColumnIndex returns -1 otherwise and the
        // step is skipped. A non-empty URL goes to the fragment's trackUrl every time the row is
        // bound.
        int trackingUrlColumn = cursor.getColumnIndex("thread_suggestions_impression_tracking_pixel_url");
        if (trackingUrlColumn != -1) {
            String trackingUrl = cursor.getString(trackingUrlColumn);
            boolean isTrackingUrlEmpty = TextUtils.isEmpty(trackingUrl);
            if (!isTrackingUrlEmpty) {
                PepperActivitiesFragment fragment = (PepperActivitiesFragment) this.actions;
                fragment.trackUrl(trackingUrl);
            }
        }


    }
    /**
     * Colors and icons are resolved once here, and the callbacks and title builder are kept as the
     * references given.
     */
    public ThreadPreviewAdapter(Context context, ListCallbacks listCallbacks, SpannableStringBuilder titleBuilder, boolean allowNsfw) {
        super(context);

        this.actions = listCallbacks;
        this.titleBuilder = titleBuilder;
        this.allowNsfw = allowNsfw;
        PreviewImageCache cache = new PreviewImageCache(21);
        this.cache = cache;

        int priceColor = ContextCompat.getColor(context, com.seldera.apps.android.R.color.deal_thread_preview_price_text);
        this.priceColor = priceColor;

        int shippingColor = ContextCompat.getColor(context, com.seldera.apps.android.R.color.deal_thread_preview_shipping_costs_text);
        this.shippingColor = shippingColor;

        int dividerColor = ContextCompat.getColor(context, com.seldera.apps.android.R.color.deal_thread_preview_divider_background);
        this.dividerColor = dividerColor;

        int merchantColor = ContextCompat.getColor(context, com.seldera.apps.android.R.color.deal_thread_preview_merchant_text);
        this.merchantColor = merchantColor;

        Drawable shippingIcon = ViewUtils.loadDrawable(context, com.seldera.apps.android.R.drawable.ic_shipping_costs_grey_16dp);
        this.shippingIcon = shippingIcon;

        Drawable expiredShippingIcon = ViewUtils.loadDrawable(context, com.seldera.apps.android.R.drawable.ic_shipping_costs_expired_16dp);
        this.expiredShippingIcon = expiredShippingIcon;

        Drawable freeShippingIcon = ViewUtils.loadDrawable(context, com.seldera.apps.android.R.drawable.ic_free_shipping_accent_20dp);
        this.freeShippingIcon = freeShippingIcon;

        Drawable expiredFreeShippingIcon = ViewUtils.loadDrawable(context, com.seldera.apps.android.R.drawable.ic_free_shipping_expired_20dp);
        this.expiredFreeShippingIcon = expiredFreeShippingIcon;
    }
}
