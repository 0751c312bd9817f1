/*
 * Runs one of many fixed single-argument behaviours chosen by caseIndex, using the receiver given
 * to the FunctionReferenceImpl constructor as the object to act on. Indices 0 to 2 launch
 * UserProfileViewModel work on its viewModelScope with Dispatchers.Default, and index 3 posts an
 * OpenFeedItemCommand to a FeedViewModel; these four return Unit. Every other index takes a
 * Retrofit Response and turns it into either a success value or a failure value. A success value
 * is a body from ApiResponses.bodyOrThrow, a UserProfileData, or the result of a CommentRepository
 * mapSuccess call. A failure value is a DataResultError built by ApiResponses.parseError with an
 * ApiEndpoint tag, or the result of a CommentRepository failure mapper. Both the receiver and p0
 * must have the types the chosen index expects, or its casts throw ClassCastException.
 */
package app.userprofile

import androidx.lifecycle.viewModelScope
import com.pelnono.network.apirepresentation.ApiErrorRepresentation
import com.pelnono.network.apirepresentation.ApiSuccessRepresentation
import com.pelnono.network.apirepresentation.CommentApiRepresentation
import com.pelnono.network.apirepresentation.UserAdditionalDataApiRepresentation
import com.pelnono.network.apirepresentation.UserFullPrivateApiRepresentation
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import events.UiEvent
import feed.FeedViewModel
import feed.OpenFeedItemCommand
import feeditem.FeedItemClick
import java.lang.reflect.ParameterizedType
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.UserProfileData
import network.ApiResponses
import repository.ApiEndpoint
import repository.CommentRepository
import repository.UserRepository
import result.DataResultError
import retrofit2.Response

/**
 * caseIndex fixes the behaviour for the whole life of the object, and the other constructor
 * arguments go unchanged to FunctionReferenceImpl. Indices 5, 8, 10, 12, 14, 16 and 24 read only
 * p0; every other branch also casts the inherited receiver.
 */
class DispatchingFunction(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val caseIndex: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    /**
     * Any caseIndex outside 0 to 28, including a negative one, falls to the else branch and is
     * handled as a CommentRepository mapSuccess call.
     */
    override fun invoke(p0: Any?): Any? {
        when (caseIndex) {
            0 -> {
                run {
                    val event = p0 as UiEvent
                    val viewModel = receiver as UserProfileViewModel
                    val isProfileEvent = event is ProfileUiEvent
                    // The Job is not kept, so each event starts its own refreshProfile, and invoke
                    // returns before the refresh runs. The coroutine is cancelled along with the
                    // view model's scope.
                    viewModel.viewModelScope.launch(Dispatchers.Default) {
                        viewModel.refreshProfile()
                    }
                    return@run
                }
            }
            1 -> {
                run {
                    val action = p0 as ProfileAction
                    val viewModel = receiver as UserProfileViewModel
                    viewModel.viewModelScope.launch(Dispatchers.Default) {
                        viewModel.handleAction(action)
                    }
                    return@run
                }
            }
            // This branch does exactly what index 1 does, so both indices lead to the same
            // handleAction dispatch.
            2 -> {
                run {
                    val action = p0 as ProfileAction
                    val viewModel = receiver as UserProfileViewModel
                    viewModel.viewModelScope.launch(Dispatchers.Default) {
                        viewModel.handleAction(action)
                    }
                    return@run
                }
            }
            3 -> {
                run {
                    val itemClick = p0 as FeedItemClick
                    val feedViewModel = receiver as FeedViewModel
                    // The click's id and item are copied into the command. Posting it is the only
                    // effect, and no coroutine is started.
                    val command = OpenFeedItemCommand(itemClick.id, itemClick.item)
                    feedViewModel.commands.post(command)
                    return@run
                }
            }
            4 -> {
                run {
                    val apiResult = p0 as Response<*>
                    val repository = receiver as UserRepository
                    // Moshi needs a ParameterizedType to build an adapter for the generic
                    // ApiErrorRepresentation. Using Void as the type argument means no typed
                    // payload is read from the error body. The adapter is looked up again on every
                    // call.
                    val type: ParameterizedType = Types.newParameterizedType(ApiErrorRepresentation::class.java, Void::class.java)
                    val adapter: JsonAdapter<Any> = repository.moshi.adapter(type)
                    // Only the ApiEndpoint tag differs between this branch and the other
                    // parseError branches (6, 7, 9, 17, 20, 23 and 25). The tag is passed along
                    // with the parsed error.
                    return DataResultError(ApiResponses.parseError(apiResult, adapter, ApiEndpoint.USER_PROFILE))
                }
            }
            5 -> {
                run {
                    val apiResult = p0 as Response<*>
                    // The !! throws NullPointerException when the response has no body. At runtime
                    // only the raw ApiSuccessRepresentation class is checked, because the type
                    // arguments are erased. A payload of the wrong type therefore fails later,
                    // wherever data or additionalData is used.
                    val parsedApiBody = apiResult.body()!! as ApiSuccessRepresentation<UserFullPrivateApiRepresentation, UserAdditionalDataApiRepresentation>
                    return UserProfileData(
                        parsedApiBody.data,
                        parsedApiBody.additionalData
                    )
                }
            }
            6 -> {
                run {
                    val apiResult = p0 as Response<*>
                    val repository = receiver as UserRepository
                    val type: ParameterizedType = Types.newParameterizedType(ApiErrorRepresentation::class.java, Void::class.java)
                    val adapter: JsonAdapter<Any> = repository.moshi.adapter(type)
                    return DataResultError(ApiResponses.parseError(apiResult, adapter, ApiEndpoint.USER_SETTINGS))
                }
            }
            7 -> {
                run {
                    val apiResult = p0 as Response<*>
                    val repository = receiver as UserRepository
                    val type: ParameterizedType = Types.newParameterizedType(ApiErrorRepresentation::class.java, Void::class.java)
                    val adapter: JsonAdapter<Any> = repository.moshi.adapter(type)
                    return DataResultError(ApiResponses.parseError(apiResult, adapter, ApiEndpoint.USER_REPORT))
                }
            }
            8 -> {
                run {
                    val apiResult = p0 as Response<*>
                    // The as cast checks the class of the returned body, so a body of any other
                    // class throws ClassCastException here instead of reaching the caller.
                    return ApiResponses.bodyOrThrow(apiResult) as UserFullPrivateApiRepresentation
                }
            }
            9 -> {
                run {
                    val apiResult = p0 as Response<*>
                    val repository = receiver as UserRepository
                    val type: ParameterizedType = Types.newParameterizedType(ApiErrorRepresentation::class.java, Void::class.java)
                    val adapter: JsonAdapter<Any> = repository.moshi.adapter(type)
                    return DataResultError(ApiResponses.parseError(apiResult, adapter, ApiEndpoint.USER_IGNORE))
                }
            }
            10 -> {
                run {
                    val apiResult = p0 as Response<*>
                    return ApiResponses.bodyOrThrow(apiResult) as CommentApiRepresentation
                }
            }
            11 -> {
                run {
                    val apiResult = p0 as Response<*>
                    // The mapper is called through the CommentRepository type, and the receiver is
                    // passed to it explicitly as the first argument.
                    return CommentRepository.mapCommentFailure(receiver as CommentRepository, apiResult)
                }
            }
            12 -> {
                run {
                    val apiResult = p0 as Response<*>
                    return ApiResponses.bodyOrThrow(apiResult) as CommentApiRepresentation
                }
            }
            13 -> {
                run {
                    val apiResult = p0 as Response<*>
                    // Indices 13 and 15 share this update-failure mapper, just as 10, 12, 14 and
                    // 16 share the CommentApiRepresentation body cast.
                    return CommentRepository.mapCommentUpdateFailure(receiver as CommentRepository, apiResult)
                }
            }
            14 -> {
                run {
                    val apiResult = p0 as Response<*>
                    return ApiResponses.bodyOrThrow(apiResult) as CommentApiRepresentation
                }
            }
            15 -> {
                run {
                    val apiResult = p0 as Response<*>
                    return CommentRepository.mapCommentUpdateFailure(receiver as CommentRepository, apiResult)
                }
            }
            16 -> {
                run {
                    val apiResult = p0 as Response<*>
                    return ApiResponses.bodyOrThrow(apiResult) as CommentApiRepresentation
                }
            }
            17 -> {
                run {
                    val apiResult = p0 as Response<*>
                    val repository = receiver as CommentRepository
                    val type: ParameterizedType = Types.newParameterizedType(ApiErrorRepresentation::class.java, Void::class.java)
                    val adapter: JsonAdapter<Any> = repository.moshi.adapter(type)
                    return DataResultError(ApiResponses.parseError(apiResult, adapter, ApiEndpoint.COMMENT_POST))
                }
            }
            18 -> {
                run {
                    val apiResult = p0 as Response<*>
                    return CommentRepository.mapSuccess(receiver as CommentRepository, apiResult)
                }
            }
            19 -> {
                run {
                    val apiResult = p0 as Response<*>
                    return CommentRepository.mapFailure(receiver as CommentRepository, apiResult)
                }
            }
            20 -> {
                run {
                    val apiResult = p0 as Response<*>
                    val repository = receiver as CommentRepository
                    val type: ParameterizedType = Types.newParameterizedType(ApiErrorRepresentation::class.java, Void::class.java)
                    val adapter: JsonAdapter<Any> = repository.moshi.adapter(type)
                    return DataResultError(ApiResponses.parseError(apiResult, adapter, ApiEndpoint.COMMENT_EDIT))
                }
            }
            21 -> {
                run {
                    val apiResult = p0 as Response<*>
                    return CommentRepository.mapSuccess(receiver as CommentRepository, apiResult)
                }
            }
            22 -> {
                run {
                    val apiResult = p0 as Response<*>
                    return CommentRepository.mapFailure(receiver as CommentRepository, apiResult)
                }
            }
            23 -> {
                run {
                    val apiResult = p0 as Response<*>
                    val repository = receiver as CommentRepository
                    val type: ParameterizedType = Types.newParameterizedType(ApiErrorRepresentation::class.java, Void::class.java)
                    val adapter: JsonAdapter<Any> = repository.moshi.adapter(type)
                    return DataResultError(ApiResponses.parseError(apiResult, adapter, ApiEndpoint.COMMENT_DELETE))
                }
            }
            24 -> {
                run {
                    val apiResult = p0 as Response<*>
                    // Only the List class is checked, so the element type is not verified here.
                    return ApiResponses.bodyOrThrow(apiResult) as List<*>
                }
            }
            25 -> {
                run {
                    val apiResult = p0 as Response<*>
                    val repository = receiver as CommentRepository
                    val type: ParameterizedType = Types.newParameterizedType(ApiErrorRepresentation::class.java, Void::class.java)
                    val adapter: JsonAdapter<Any> = repository.moshi.adapter(type)
                    return DataResultError(ApiResponses.parseError(apiResult, adapter, ApiEndpoint.COMMENT_LIST))
                }
            }
            26 -> {
                run {
                    val apiResult = p0 as Response<*>
                    return CommentRepository.mapSuccess(receiver as CommentRepository, apiResult)
                }
            }
            27 -> {
                run {
                    val apiResult = p0 as Response<*>
                    return CommentRepository.mapFailure(receiver as CommentRepository, apiResult)
                }
            }
            28 -> {
                run {
                    val apiResult = p0 as Response<*>
                    // Only index 28 uses mapCommentsFailure, while 19, 22 and 27 use mapFailure.
                    return CommentRepository.mapCommentsFailure(receiver as CommentRepository, apiResult)
                }
            }
            else -> {
                run {
                    val apiResult = p0 as Response<*>
                    return CommentRepository.mapSuccess(receiver as CommentRepository, apiResult)
                }
            }
        }
        // Only indices 0 to 3 reach this line, because their blocks end with return@run rather
        // than return. Every other branch returns from invoke directly.
        return Unit
    }
}
