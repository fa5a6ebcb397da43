package se.dravavia.tesapp.tesrest.tes;

import d.b.l_2;

import java.util.List;

import k.n;
import app.markers.a_2;
import app.markers.e_2;
import app.markers.h_2;
import app.markers.p;

import okhttp3.ResponseBody;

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
	 * Set on every Gson built in TesServiceHandler.getBaseGson. The quoted T is literal, and Z
	 * writes the offset without a colon, as in +0100.
	 */
	String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
	/**
	 * The trailing space separates the scheme from the token that follows it.
	 */
	String AUTHORIZATION_PREFIX = "Bearer ";


	/**
	 * DM80 routes pass InterceptorService even when the service is DM80-only.
	 */
	@Route(value = Route.Koala.DM80)
	@k.u.l_2("login")
	l_2<n<LoginReceivedData>> login(
			@a_2 LoginSentData loginData) throws Exception;


	@Route(value = Route.Koala.DM80)
	@e_2("logout")
	l_2<ResponseBody> logout(
			@h_2("Authorization") String bearer);


	@Route(value = Route.Koala.DM80)
	@k.u.l_2("registertoken")
	l_2<ResponseBody> registerToken(
			@h_2("Authorization") String bearer,
			@h_2("Department") String department,
			@a_2 RegisterTokenSentData body);

	@Route(value = Route.Koala.DM80)
	@k.u.l_2("Phone")
	l_2<ResponseBody> registerPhone(
			@a_2 RegisterPhoneSentData body);


	/**
	 * Whether this call is refused in DM80-only mode depends on the default value of Route, since
	 * only Route.Koala.TES is blocked.
	 */
	@Route
	@e_2("persons")
	l_2<List<PersonDto>> getPersonInfoForDepartment(@h_2("Authorization") String authorization, @h_2("Department") String departmentId);

	@Route
	@e_2("locks")
	l_2<LockInfoReceivedData> getLockInfoForDepartment(
			@h_2("Authorization") String authorization,
			@h_2("Department") String departmentId);


	@Route
	@e_2("remotes")
	l_2<List<RemoteDto>> getRemoteInfoForDepartment(
			@h_2("Authorization") String authorization,
			@h_2("Department") String departmentId);



	@Route
	@k.u.l_2("locks/{deviceAddress}/report")
	l_2<ResponseBody> postLockReport(
			@h_2("Authorization") String authorization,
			@h_2("Department") String departmentId,
			@p("deviceAddress") String deviceAddress,
			@a_2 LockEventSentData postData);



	@Route
	@k.u.l_2("remotes/{serialNumber}/register")
	l_2<ResponseBody> remoteRegister(
			@h_2("Authorization") String authorization,
			@p("serialNumber") String serialNumber,
			@a_2 RemoteRegisterSentData postData);


	@Route
	@k.u.l_2("remotes/{serialNumber}/unregister")
	l_2<ResponseBody> remoteUnRegister(
			@h_2("Authorization") String authorization,
			@p("serialNumber") String serialNumber,
			@a_2 RemoteRegisterSentData postData);


	@Route
	@k.u.l_2("remotes/{serialNumber}/checkin")
	l_2<ResponseBody> remoteCheckin(
			@h_2("Authorization") String authorization,
			@p("serialNumber") String serialNumber,
			@a_2 CheckInOutSentData postData);


	@Route
	@k.u.l_2("remotes/{serialNumber}/checkout")
	l_2<ResponseBody> remoteCheckout(
			@h_2("Authorization") String authorization,
			@p("serialNumber") String serialNumber,
			@a_2 CheckInOutSentData postData);


	@Route
	@k.u.l_2("remotes/{serialNumber}/longtime")
	l_2<LongKeyResponseDto> requestLongTimeKey(
			@h_2("Authorization") String authorization,
			@h_2("Department") String departmentId,
			@p("serialNumber") String serialNumber,
			@a_2 LongKeySentData longKeyData);



	/**
	 * This overload and the next one call different paths, and only this one sends authorization.
	 */
	@Route(value = Route.Koala.DM80)
	@e_2("v2/dm80ping")
	l_2<CheckConnectionReceivedData> dm80ping(
			@h_2("Authorization") String authorization);


	@Route(value = Route.Koala.DM80)
	@e_2("dm80ping")
	l_2<CheckConnectionReceivedData> dm80ping();


	/**
	 * Unlike dm80ping, this takes no arguments at all.
	 */
	@Route(value = Route.Koala.DM80)
	@e_2("ping")
	l_2<CheckConnectionReceivedData> ping();


}
