/*
 * Runs one API sync step and turns every outcome into a single integer result code. execute makes
 * sure an ApiSession exists, calls the subclass's doSync with it, and passes a normal result to
 * the optional listener. Each caught exception is instead mapped to a code: field validation
 * failures are looked up by the first invalid field name, and other HTTP failures go through
 * handleHttpError. Along the way, execute and handleHttpError leave extra detail in the public
 * fields httpStatusCode, errorMessage and errorFields for the caller to read after the call.
 * ErrorCode carries the server's numeric error codes and can travel in a Parcel.
 */
package com.pelnono.apps.android.api.sync.base;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelnono.apps.android.api.exception.AfterOkSyncableException;
import com.pelnono.apps.android.api.exception.AuthTokenRequiredSyncableException;
import com.pelnono.apps.android.api.exception.HttpStatusCodeSyncableException;
import com.pelnono.apps.android.api.exception.SyncableException;
import com.pelnono.apps.android.api.exception.ValidationException;
import com.pelnono.presentation.logout.LogoutActivity;

import app.report.ErrorMessages;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Objects;

import api.ApiSession;

import tasks.BaseTask;

public abstract class Syncable extends BaseTask {
    /**
     * Session used by the next execute call. It may be assigned beforehand; otherwise execute
     * creates one, and execute sets it back to null once an outcome has been handled.
     */
    public ApiSession session;

    public final Context context;
    public final SyncListener listener;

    /**
     * Written only by handleHttpError and never reset here, so after a call that did not reach
     * that method it holds 0 or the status from an earlier call.
     */
    public int httpStatusCode;
    /**
     * Written only when handleHttpError meets a status it has no branch for; it then holds the
     * exception's errorMessage.
     */
    public String errorMessage;
    /**
     * Receives the exception's validation messages, not the field names, for the
     * thread_location_selected field and for unknown fields.
     */
    public ArrayList<String> errorFields;

    /**
     * Creates a sync with no listener, so execute reports its result only through its return
     * value.
     */
    public Syncable(Context context) {
        this.context = context;
        this.listener = null;
    }

    /**
     * The listener is only told about syncs whose doSync returned normally; failures reach the
     * caller through the return value alone.
     */
    public Syncable(Context context, SyncListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each handled exception family sets result and falls through to the session reset at the end.
     * Catch clauses are tested top to bottom, so the three specific exception types are matched
     * before the general SyncableException branch.
     */
    @Override
    public int execute() {
        // Get active session
        if (session == null) {
            session = ApiSession.create(context);
        }
        ApiSession session = this.session;

        int result;
        try {
            result = doSync(session);
            // The listener runs only here, after doSync returned, and receives doSync's own result
            // code; it is not called for any caught failure.
            if (listener != null) {
                listener.onSynced(this, result);
            }
        } catch (AuthTokenRequiredSyncableException e) {
            // A missing auth token maps straight to code 4 + 1 = 5 with nothing reported.
            result = 5;
        } catch (AfterOkSyncableException e) {
            // Failures that follow an OK response are reported to ErrorMessages before returning
            // code 4.
            ErrorMessages.report(e);
            e.getMessage();
            result = 4;
        } catch (HttpStatusCodeSyncableException e) {
            ArrayList<String> messages = e.validationMessages;
            ArrayList<String> fields = e.validationFields;
            // Field validation errors come with one message per invalid field
            if (messages != null && !messages.isEmpty() && fields != null && fields.size() == messages.size()) {
                ArrayList<String> arrayList = e.validationFields;
                // Only the first field name decides the code, even when several fields failed.
                // Example: fields ["email"] with messages ["is invalid"] gives 40966, while two
                // fields with one message fail the size check above and go to handleHttpError
                // instead.
                String str = arrayList != null && arrayList.size() > 0 ? e.validationFields.get(0) : null;
                // A null first field name stops here with a NullPointerException, which none of
                // the catch clauses of this try handles, so it leaves execute.
                Objects.requireNonNull(str);
                // Each known field name maps to its own result code; apart from the last two
                // cases, the branches only set result.
                switch (str) {
                    case "price_off":
                        result = 40983;
                        break;
                    case "next_best_price":
                        result = 40979;
                        break;
                    case "description":
                        result = 40964;
                        break;
                    case "avatar":
                        result = 40961;
                        break;
                    case "reason":
                        result = 40985;
                        break;
                    case "starts":
                        result = 40989;
                        break;
                    case "filter_type":
                        result = 40969;
                        break;
                    case "image_url":
                        result = 40973;
                        break;
                    case "images[]":
                        result = 40972;
                        break;
                    case "type_id":
                        result = 40992;
                        break;
                    case "description_images[]":
                        result = 40965;
                        break;
                    case "percentage_off":
                        result = 40981;
                        break;
                    case "shipping_costs":
                        result = 40988;
                        break;
                    case "username":
                        result = 40994;
                        break;
                    case "morph_to":
                        result = 40978;
                        break;
                    case "uri":
                        result = 40993;
                        break;
                    case "code":
                        result = 40995;
                        break;
                    case "days":
                        result = 40963;
                        break;
                    case "ends":
                        result = 40968;
                        break;
                    case "list":
                        result = 40975;
                        break;
                    case "email":
                        result = 40966;
                        break;
                    case "image":
                        result = 40971;
                        break;
                    case "limit":
                        result = 40974;
                        break;
                    case "price":
                        result = 40982;
                        break;
                    case "query":
                        result = 40984;
                        break;
                    case "title":
                        result = 40991;
                        break;
                    case "token":
                        result = 40960;
                        break;
                    case "event_id":
                        result = 40967;
                        break;
                    case "temperature":
                        result = 40990;
                        break;
                    case "group_id":
                        result = 40970;
                        break;
                    case "merchant_id":
                        result = 40977;
                        break;
                    case "content":
                        result = 40962;
                        break;
                    case "password":
                        result = 40980;
                        break;
                    case "return_url":
                        result = 40986;
                        break;
                    case "section":
                        result = 40987;
                        break;
                    case "thread_location_selected":
                        // Unlike the other named fields, this one also hands the validation
                        // messages to the caller through errorFields.
                        errorFields = e.validationMessages;
                        result = 40976;
                        break;
                    default:
                        // A field without a case is reported as a ValidationException built from
                        // the field name and its first message, and the messages are kept in
                        // errorFields before returning code 15.
                        ArrayList<String> validationMessages = e.validationMessages;
                        ErrorMessages.report(new ValidationException(str, validationMessages != null ? validationMessages.get(0) : null));
                        errorFields = validationMessages;
                        result = 15;
                        break;
                }
            } else {
                // Returns the result collected from the error request http status code
                result = handleHttpError(e, e.statusCode, e.errorCode);
            }
        } catch (SyncableException e) {
            // Network failures are told apart by the wrapped cause, not by the exception type.
            Throwable cause = e.getCause();
            if (cause instanceof UnknownHostException) {
                // When there is no internet connection.
                result = 14;
            } else if (cause instanceof SocketTimeoutException) {
                // The response took too long to arrive
                result = 13;
            } else {
                // Any other cause is reported and yields 0, the same code handleHttpError returns
                // for statuses it has no branch for.
                ErrorMessages.report(e);
                result = 0;
            }
        }
        this.session = null; // Dereference session. Not needed anymore.
        return result;
    }

    /**
     * Implemented by each subclass to perform the request with the given session and return its
     * result code. Throwing a SyncableException hands the outcome to execute's mapping instead.
     */
    public abstract int doSync(ApiSession session) throws SyncableException;

    /**
     * Starts LogoutActivity with the given text; handleHttpError calls it for the 401 cases that
     * carry a server message.
     */
    public final void showMessage(final String message) {
        LogoutActivity.Companion.start(context, message);
    }

    /**
     * Maps an HTTP failure to a result code from the status first and, for 401 and 503, from the
     * server error code or message. Example: 503 with ERROR_CODE_5030 returns 3, 503 with any
     * other code returns 12, and 404 matches no branch, so it is reported, its message is stored
     * and 0 is returned.
     */
    public int handleHttpError(HttpStatusCodeSyncableException e, int statusCode, ErrorCode errorCode) {
        // Recorded before any branch so the caller can read the status whichever code this method
        // returns.
        httpStatusCode = statusCode;

        // Four server error codes open LogoutActivity with the server message and return their own
        // codes. ERROR_CODE_4010 returns 7 without opening it.
        if (statusCode == 401) {
            if (errorCode == ErrorCode.ERROR_CODE_20042) {
                showMessage(e.errorMessage);
                return 61532;
            }
            if (errorCode == ErrorCode.ERROR_CODE_20035) {
                showMessage(e.errorMessage);
                return 61538;
            }
            if (errorCode == ErrorCode.ERROR_CODE_20018) {
                showMessage(e.errorMessage);
                return 61519;
            }
            if (errorCode == ErrorCode.ERROR_CODE_20043) {
                showMessage(e.errorMessage);
                return 61520;
            }
            if (errorCode == ErrorCode.ERROR_CODE_4010) {
                return 7;
            }
            // Without a matching error code, the exact message text is compared. equals is called
            // on the literal, so a null message matches neither and falls to 11.
            String message = e.errorMessage;
            if ("You have provided an invalid token.".equals(message)) {
                showMessage(e.errorMessage);
                return 10;
            }
            if ("Your oauth signature is invalid.".equals(message)) {
                return 6;
            }
            return 11;
        } else if (statusCode == 500) {
            return 11;
        } else if (statusCode == 501) {
            return 9;
        } else if (statusCode == 502) {
            return 8;
        } else if (statusCode == 503) {
            if (errorCode == ErrorCode.ERROR_CODE_5030) {
                return 3;
            } else {
                return 12;
            }
        } else if (statusCode == 504) {
            return 8;
        } else if (statusCode > 504) {
            return 9;
        }

        new StringBuilder()
                .append("onReceiveErrorHttpStatusCode() unhandled error statusCode = ")
                .append(statusCode)
                .append(" errorCode = ")
                .append(errorCode);
        // Only statuses below 500 other than 401 reach here, for example 400, 403 or 404. They are
        // reported, and their message is kept in errorMessage.
        ErrorMessages.report(e);
        errorMessage = e.errorMessage;
        return 0;
    }

    /**
     * Notify valid {@link Syncable} syncs.
     *
     * @param <S> The type of {@link Syncable} that was synced.
     */
    public interface SyncListener<S extends Syncable> {
        /**
         * Called when a {@link Syncable} has synced.
         *
         * @param syncable   The synced {@link Syncable}.
         * @param resultCode The result code from the execution of the {@link Syncable}.
         */
        void onSynced(S syncable, int resultCode);
    }

    /**
     * Server error codes keyed by their numeric value. ERROR_CODE_UNDEFINED is what fromValue
     * returns for a value no other constant carries.
     */
    public enum ErrorCode implements Parcelable {
        ERROR_CODE_UNDEFINED(-51966),
        ERROR_CODE_20001(20001),
        ERROR_CODE_20002(20002),
        ERROR_CODE_20003(20003),
        ERROR_CODE_20004(20004),
        ERROR_CODE_20005(20005),
        ERROR_CODE_20006(20006),
        ERROR_CODE_20007(20007),
        ERROR_CODE_20008(20008),
        ERROR_CODE_20009(20009),
        ERROR_CODE_20010(20010),
        ERROR_CODE_20011(20011),
        ERROR_CODE_20012(20012),
        ERROR_CODE_20013(20013),
        ERROR_CODE_20014(20014),
        ERROR_CODE_20015(20015),
        ERROR_CODE_20016(20016),
        ERROR_CODE_20017(20017),
        ERROR_CODE_20018(20018),
        ERROR_CODE_20019(20019),
        ERROR_CODE_20020(20020),
        ERROR_CODE_20021(20021),
        ERROR_CODE_20022(20022),
        ERROR_CODE_20023(20023),
        ERROR_CODE_20024(20024),
        ERROR_CODE_20025(20025),
        ERROR_CODE_20027(20027),
        ERROR_CODE_20028(20028),
        ERROR_CODE_20030(20030),
        ERROR_CODE_20032(20032),
        ERROR_CODE_20033(20033),
        ERROR_CODE_20034(20034),
        ERROR_CODE_20035(20035),
        ERROR_CODE_20038(20038),
        ERROR_CODE_20039(20039),
        ERROR_CODE_20040(20040),
        ERROR_CODE_20041(20041),
        ERROR_CODE_20042(20042),
        ERROR_CODE_20043(20043),
        ERROR_CODE_20044(20044),
        ERROR_CODE_20045(20045),
        ERROR_CODE_20047(20047),
        ERROR_CODE_20050(20050),
        ERROR_CODE_20100(20100),
        ERROR_CODE_20102(20102),
        ERROR_CODE_20103(20103),
        ERROR_CODE_20104(20104),
        ERROR_CODE_20105(20105),
        ERROR_CODE_3(3),
        ERROR_CODE_40001(40001),
        ERROR_CODE_4010(4010),
        ERROR_CODE_5030(5030);

        public static final Parcelable.Creator<ErrorCode> CREATOR = new Parcelable.Creator() {
            @Override // android.os.Parcelable.Creator
            public ErrorCode createFromParcel(Parcel parcel) {
                // Reads the constant back by name; a string that names no constant makes valueOf
                // throw IllegalArgumentException.
                return ErrorCode.valueOf(parcel.readString());
            }

            @Override // android.os.Parcelable.Creator
            public ErrorCode[] newArray(int size) {
                return new ErrorCode[size];
            }
        };
        public int value;

        ErrorCode(int value) {
            this.value = value;
        }

        /**
         * Linear scan over all constants, whose values are all distinct, so the first match is the
         * only one. Example: fromValue(4010) returns ERROR_CODE_4010, and fromValue(20026) returns
         * ERROR_CODE_UNDEFINED because no constant carries it.
         */
        public static ErrorCode fromValue(int value) {
            ErrorCode[] values = values();
            for (ErrorCode errorCode : values) {
                if (errorCode.value == value) {
                    return errorCode;
                }
            }
            return ERROR_CODE_UNDEFINED;
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel parcel, int flags) {
            // Writes the constant's name rather than its value, so unparcelling depends only on
            // that name still matching a constant for CREATOR's valueOf lookup.
            parcel.writeString(name());
        }
    }
}
