/*
 * Declares the REST endpoints as a Retrofit interface, each returning an RxJava Observable of a
 * parsed body, a raw ResponseBody or a full Response. Every method carries @Route, which
 * InterceptorService reads to refuse Route.Server.TES calls in DM80-only mode. The methods marked
 * DM80 stay reachable in that mode: login, logout, token and phone registration, and the pings.
 * Most calls send the bearer token in an Authorization header, and several also send a Department
 * header. Path placeholders are filled from @Path parameters.
 */
package se.dravavia.tesapp.tesrest.tes;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import se.dravavia.tesapp.tesrest.annotation.Route;
import se.dravavia.tesapp.tesrest.model.actiondata.connection.CheckConnectionReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.department.LockInfoReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.lock.CheckInOutSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.lock.LockEventSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.lock.LongKeySentData;
import se.dravavia.tesapp.tesrest.model.actiondata.lock.RemoteRegisterSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginReceivedData;
import se.dravavia.tesapp.tesrest.model.actiondata.login.LoginSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.phone.RegisterPhoneSentData;
import se.dravavia.tesapp.tesrest.model.actiondata.token.RegisterTokenSentData;
import se.dravavia.tesapp.tesrest.model.generaldata.LongKeyResponseDto;
import se.dravavia.tesapp.tesrest.model.generaldata.PersonDto;
import se.dravavia.tesapp.tesrest.model.generaldata.RemoteDto;

public interface TesService {


	/**
	 * The pattern uses SimpleDateFormat syntax and is given to Gson's setDateFormat in
	 * TesServiceHandler. The trailing Z writes the zone as a numeric offset such as +0100.
	 */
	String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
	/**
	 * Prefix for a bearer Authorization value; the trailing space separates scheme and token, so
	 * "Bearer " + "abc" gives "Bearer abc".
	 */
	String AUTHORIZATION_PREFIX = "Bearer ";


	/**
	 * Wrapping the body in Response lets the caller read the HTTP status and headers. Non-2xx
	 * replies arrive as emitted values rather than as errors.
	 */
	@Route(value = Route.Server.DM80)
	@POST("login")
	Observable<Response<LoginReceivedData>> login(
			@Body LoginSentData loginData) throws Exception;


	/**
	 * ResponseBody leaves the reply unparsed, so the caller decides whether to read or just close
	 * it.
	 */
	@Route(value = Route.Server.DM80)
	@GET("logout")
	Observable<ResponseBody> logout(
			@Header("Authorization") String bearer);


	@Route(value = Route.Server.DM80)
	@POST("registertoken")
	Observable<ResponseBody> registerToken(
			@Header("Authorization") String bearer,
			@Header("Department") String department,
			@Body RegisterTokenSentData body);

	@Route(value = Route.Server.DM80)
	@POST("Phone")
	Observable<ResponseBody> registerPhone(
			@Body RegisterPhoneSentData body);


	/**
	 * Whether this call is refused in DM80-only mode depends on the default value of Route, since
	 * only Route.Server.TES is blocked.
	 */
	@Route
	@GET("persons")
	Observable<List<PersonDto>> getPersonInfoForDepartment(@Header("Authorization") String authorization, @Header("Department") String departmentId);

	/**
	 * Unlike persons and remotes, lock info is parsed into a single wrapper object rather than a
	 * list.
	 */
	@Route
	@GET("locks")
	Observable<LockInfoReceivedData> getLockInfoForDepartment(
			@Header("Authorization") String authorization,
			@Header("Department") String departmentId);


	@Route
	@GET("remotes")
	Observable<List<RemoteDto>> getRemoteInfoForDepartment(
			@Header("Authorization") String authorization,
			@Header("Department") String departmentId);



	@Route
	@POST("locks/{deviceAddress}/report")
	Observable<ResponseBody> postLockReport(
			@Header("Authorization") String authorization,
			@Header("Department") String departmentId,
			@Path("deviceAddress") String deviceAddress,
			@Body LockEventSentData postData);



	/**
	 * Register and unregister send the same body type and differ only in the last path segment.
	 */
	@Route
	@POST("remotes/{serialNumber}/register")
	Observable<ResponseBody> remoteRegister(
			@Header("Authorization") String authorization,
			@Path("serialNumber") String serialNumber,
			@Body RemoteRegisterSentData postData);


	@Route
	@POST("remotes/{serialNumber}/unregister")
	Observable<ResponseBody> remoteUnRegister(
			@Header("Authorization") String authorization,
			@Path("serialNumber") String serialNumber,
			@Body RemoteRegisterSentData postData);


	@Route
	@POST("remotes/{serialNumber}/checkin")
	Observable<ResponseBody> remoteCheckin(
			@Header("Authorization") String authorization,
			@Path("serialNumber") String serialNumber,
			@Body CheckInOutSentData postData);


	@Route
	@POST("remotes/{serialNumber}/checkout")
	Observable<ResponseBody> remoteCheckout(
			@Header("Authorization") String authorization,
			@Path("serialNumber") String serialNumber,
			@Body CheckInOutSentData postData);


	/**
	 * This is the only remote call whose reply is parsed into a typed object, a
	 * LongKeyResponseDto.
	 */
	@Route
	@POST("remotes/{serialNumber}/longtime")
	Observable<LongKeyResponseDto> requestLongTimeKey(
			@Header("Authorization") String authorization,
			@Header("Department") String departmentId,
			@Path("serialNumber") String serialNumber,
			@Body LongKeySentData longKeyData);



	/**
	 * This overload is told apart from the parameterless dm80ping below by its argument. It calls
	 * the v2 path with a token, while the other calls the unversioned path without one.
	 */
	@Route(value = Route.Server.DM80)
	@GET("v2/dm80ping")
	Observable<CheckConnectionReceivedData> dm80ping(
			@Header("Authorization") String authorization);


	@Route(value = Route.Server.DM80)
	@GET("dm80ping")
	Observable<CheckConnectionReceivedData> dm80ping();


	@Route(value = Route.Server.DM80)
	@GET("ping")
	Observable<CheckConnectionReceivedData> ping();


}
