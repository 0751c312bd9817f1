/*
 * Parses one user JSON object into typed user data and records the user, any voucher ticket,
 * linked entities and settings in the shared parse state. readEntity drives the work. parseUser
 * resets the per-user fields, buffers the object as a JSONObject and picks the private or public
 * Moshi adapter from its _representation tag. It then converts the result and hands it to
 * storeRelated. After a call, userId, title, slug and, for private data, avatarUrl and the
 * location fields describe the last user parsed, and isNewUser tells whether any linked object id
 * had no match in the linked-entity store.
 */
package app.user.parse;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;

import app.dispatch.DispatcherProvider;
import app.entity.LinkedEntity;
import app.entity.UserEntity;
import app.entity.UserSetting;
import app.entity.VoucherTicket;
import app.account.FeedbackSession;
import app.feedback.UpdateLocationTask;
import app.json.JsonEntityParser;
import app.location.UserLocation;
import app.mapper.UserDataMapper;
import app.model.PrivateUserData;
import app.model.UserData;
import app.resolver.PrivateUserResolver;
import app.resources.ResourceProvider;

import com.pelnono.apps.android.app.PepperApplication;
import com.pelnono.network.adapter.CriteriaApiRepresentationJsonAdapter;
import com.pelnono.network.apirepresentation.UserFullApiRepresentation;
import com.pelnono.network.apirepresentation.UserFullApiRepresentationKt;
import com.pelnono.network.apirepresentation.UserFullPrivateApiRepresentation;
import com.pelnono.network.apirepresentation.UserFullPrivateApiRepresentationKt;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class UserProfileReader extends JsonEntityParser
{
    /**
     * Set only from private data that has a location; null otherwise.
     */
    public String countryCode;
    public boolean isNewUser;
    public String regionName;
    /**
     * -1 means no user was parsed, either before the first call or because the adapter returned
     * null.
     */
    public long userId;
    public String title;
    public String avatarUrl;
    public String slug;
    /**
     * Both adapters are built once in the constructor and reused for every parse.
     */
    public final JsonAdapter publicAdapter;
    public final JsonAdapter privateAdapter;

    public UserProfileReader(Context context, UserParseState state) {
        super(context, state);
        this.userId = -1;
        this.isNewUser = false;

        // One Moshi instance with the extra adapter registered backs both representation adapters.
        Moshi moshi = new Moshi.Builder()
                .add(new CriteriaApiRepresentationJsonAdapter())
                .build();

        this.publicAdapter = moshi.adapter(UserFullApiRepresentation.class);
        this.privateAdapter = moshi.adapter(UserFullPrivateApiRepresentation.class);
    }

    /**
     * Left empty because parseUser reads the whole object itself instead of field by field.
     */
    @Override
    public final void readField(JsonReader reader, String name) throws IOException {
    }

    @Override
    public void readEntity(android.util.JsonReader reader) throws IOException {
        // Counted before parsing, so a parse that throws still increments readCount.
        ++this.readCount;
        this.parseUser(reader, this.entityId);
        this.onLoaded();
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public final void onCleared() {
    }

    /**
     * Splits one UserData into its parts and appends them to the shared state. Each collection is
     * created on first use, so it stays null when nothing is stored into it.
     */
    public final void storeRelated(UserData data) {
        UserEntity userEntity = app.util.ResultUtils.toUserEntity(data);
        VoucherTicket voucherTicket = app.binding.VoucherTicketBinder.toVoucherTicket(data);
        ArrayList holders = app.binding.ViewModelBinder.toLinkedEntities(data);
        ArrayList settings = app.mapping.UserSettingsMapper.toSettings(data);

        if (this.state.users == null) {
            this.state.users = new x.e_2(0);
        }

        this.state.users.put(userEntity.id, userEntity);

        // A user without a voucher ticket yields null here and leaves voucherTickets untouched.
        if (voucherTicket != null) {
            if (this.state.voucherTickets == null) {
                this.state.voucherTickets = new x.e_2(0);
            }
            this.state.voucherTickets.put(voucherTicket.id, voucherTicket);
        }

        Iterator iterator = holders.iterator();
        while (iterator.hasNext()) {
            LinkedEntity holder = (LinkedEntity)iterator.next();
            if (this.state.linkedEntities == null) {
                this.state.linkedEntities = new ArrayList();
            }
            this.state.linkedEntities.add(holder);

            long objectId = holder.objectId;
            // Once isNewUser is true, the remaining entities are not looked up, and only ids of
            // zero or more are checked. Example: with ids 5 and 9 and id 5 absent from the store,
            // the flag is set at 5 and no lookup happens for 9.
            if (!this.isNewUser && objectId > -1L) {
                this.isNewUser = PepperApplication.storage.linkedEntityStore().count(objectId) < 1;
            }
        }

        iterator = settings.iterator();
        while(iterator.hasNext()) {
            UserSetting s = (UserSetting)iterator.next();
            if (this.state.settings == null) {
                this.state.settings = new ArrayList();
            }
            this.state.settings.add(s);
        }

        // Overwrites title and slug, which parseUser cleared at its start.
        this.title = userEntity.title;
        this.slug = userEntity.slug;
    }

    /**
     * Returns the parsed id, or -1 when the adapter yields null; the id argument is stored as
     * entityId before anything is read.
     */
    public final long parseUser(JsonReader reader, long id) throws IOException {
        this.title = null;
        long parsedId = -1L;
        this.userId = -1;
        this.avatarUrl = null;
        this.slug = null;
        this.countryCode = null;
        this.regionName = null;
        this.isNewUser = false;
        this.entityId = id;

        // Reads the whole current JSON value so its tag can be checked before choosing a typed
        // adapter; the object is then re-serialized for Moshi.
        JSONObject jsonObject = app.util.ResultUtils.readJsonObject(reader);
        // Only the exact tag "full_private" selects the private path; a missing tag or any other
        // value takes the public one.
        if (jsonObject.has("_representation")
                && jsonObject
                .optString("_representation")
                .equals("full_private")
        ) {
            UserFullPrivateApiRepresentation rep = (UserFullPrivateApiRepresentation)
                this.privateAdapter.fromJson(jsonObject.toString());
            PrivateUserData uData;

            if (rep != null) {
                parsedId = rep.getId();

                uData = UserFullPrivateApiRepresentationKt.toData(
                    rep,
                    new UserDataMapper(),
                    new PrivateUserResolver(new ResourceProvider(this.context))
                );
                // Private data is converted to plain UserData first so both paths share
                // storeRelated.
                this.storeRelated(app.log.Logger.toUserData(uData));

                this.userId = uData.id;
                this.avatarUrl = uData.avatarUrl;

                UserLocation zip = uData.location;
                if (zip != null) {
                    this.countryCode = zip.countryCode;
                    this.regionName = zip.regionName;
                }

                // The location task is queued only when both country and region are non-empty.
                if (!TextUtils.isEmpty(this.countryCode)
                        && !TextUtils.isEmpty(this.regionName)) {
                    FeedbackSession feedbackSession = new FeedbackSession(
                        new DispatcherProvider(),
                        PepperApplication.services.feedbackApi()
                    );

                    // Passes a task built from this user's private data to bg.B_2.x.
                    bg.B_2.x(
                            Ef.k_2.a,
                            new UpdateLocationTask(feedbackSession, uData, null)
                    );
                }
            }

            // The final userId comes from the representation's id and replaces the value copied
            // from uData above.
            this.userId = parsedId;

        } else {
            // Public data sets no avatar or location, so avatarUrl, countryCode and regionName
            // stay null on this path.
            UserFullApiRepresentation rep = (UserFullApiRepresentation)
                this.publicAdapter.fromJson(jsonObject.toString());

            if (rep != null) {
                parsedId = rep.getId();

                UserData uData = UserFullApiRepresentationKt.toData(rep, new UserDataMapper(), new PublicUserResolver());
                this.storeRelated(uData);
            }

            this.userId = parsedId;
        }

        return this.userId;
    }
}
