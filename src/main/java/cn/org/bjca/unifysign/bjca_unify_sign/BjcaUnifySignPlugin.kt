/*
 * Connects a Flutter method channel to the CossApi certificate and signing SDK on Android.
 * onMethodCall sends each method name to a handler that checks for an SDK instance (created by
 * initialize), the current Activity or the application Context, and the required arguments, and
 * replies with error code -1, -2 or -3 when one is missing. Handlers then call the SDK, mostly
 * through a callback, and turn its result object into a map of isSuccess, errCode and errMsg plus
 * keys for that call. They read the result either through typed getters or through the reflective
 * readMember and toFlutterValue helpers. The engine and activity lifecycle callbacks set and clear
 * the shared context, activity and SDK fields, so initialize has to run again after the engine
 * detaches.
 */
package cn.org.bjca.unifysign.bjca_unify_sign

import android.app.Activity
import android.content.Context
import android.util.Log

import cn.org.bjca.signet.coss.bean.AuthorizerSignListInfo
import cn.org.bjca.signet.coss.bean.SignListInfo
import cn.org.bjca.signet.coss.enums.AuthorizationStatus
import cn.org.bjca.signet.coss.enums.AutoSignStatus
import cn.org.bjca.signet.coss.enums.BioType
import cn.org.bjca.signet.coss.enums.CertType
import cn.org.bjca.signet.coss.enums.CossSetFingerType
import cn.org.bjca.signet.coss.enums.JobDataType
import cn.org.bjca.signet.coss.enums.SetSignImgType
import cn.org.bjca.signet.coss.enums.SignListType
import cn.org.bjca.signet.coss.enums.UpdateAuthStatus
import cn.org.bjca.signet.coss.impl.bean.protocol.gateway.CertOptions
import cn.org.bjca.unifysdk.coss.CossApi

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.util.Locale

/** BjcaUnifySignPlugin */
class BjcaUnifySignPlugin : FlutterPlugin,
    MethodChannel.MethodCallHandler,
    ActivityAware {

    /**
     * Assigned only in onAttachedToEngine. onDetachedFromEngine dereferences it, so a detach
     * without a prior attach would throw UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel
    /**
     * Non-null only between onAttachedToActivity (or the config-change reattach) and the next
     * detach. Handlers copy it into a local before use, so a detach after the check does not null
     * the Activity they pass to the SDK.
     */
    private var activityContext: Activity? = null
    /**
     * Application context from the engine binding. Initialization and the handlers whose SDK call
     * takes a plain Context use it instead of the Activity, so those calls still work while no
     * Activity is attached.
     */
    private var pluginContext: Context? = null
    /**
     * Stays null until handleInitialize reaches CossApi.getInstance, and is reset to null on
     * engine detach. Each handler apart from initialize and the ohos stubs checks it first and
     * replies with ERROR_CODE_NOT_INITIALIZED when it is null.
     */
    private var cossApi: CossApi? = null
    /**
     * Gates only logI, logE and logW. The direct Log.i and Log.e calls in this class write
     * regardless of this flag. It is false until initialize supplies a value.
     */
    private var enableLog: Boolean = false

    // 日志标签，用于所有Log调用
    companion object {
        private const val TAG = "BjcaUnifySignPlugin"
        private const val CHANNEL_NAME = "cn.org.bjca.unifysign"
        /**
         * Read from the app's assets by inspectLicenseAsset. Initialization stops before the SDK
         * instance is created when this asset is missing or too small.
         */
        private const val LICENSE_ASSET_NAME = "BJCAMobile.lic"

        // 错误码
        private const val ERROR_CODE_NOT_INITIALIZED = "-1"
        /**
         * Error codes are sent as strings in MethodChannel.Result.error. A missing Activity and a
         * missing plugin Context share -2 and the same message, so the Dart side cannot tell the
         * two apart. License failures and exceptions both use -4.
         */
        private const val ERROR_CODE_ACTIVITY_NULL = "-2"
        private const val ERROR_CODE_MISSING_PARAMS = "-3"
        private const val ERROR_CODE_SDK_EXCEPTION = "-4"

        // 错误消息
        private const val ERROR_MSG_NOT_INITIALIZED = "SDK未初始化，请先调用initialize方法"
        /**
         * Reused when pluginContext is null, not only when the Activity is missing.
         */
        private const val ERROR_MSG_ACTIVITY_NULL = "Activity上下文为空"
        private const val ERROR_MSG_SDK_EXCEPTION = "SDK调用异常"

        // Method names
        private const val METHOD_INITIALIZE = "initialize"
        /**
         * These strings must match the method names the Dart side invokes. reqCert and
         * reqCertWithAuthCode end up in the same handler, so they take the same arguments.
         */
        private const val METHOD_REQ_CERT = "reqCert"
        private const val METHOD_REQ_CERT_WITH_AUTH_CODE = "reqCertWithAuthCode"
        private const val METHOD_QR_REQ_CERT = "qrReqCert"
        private const val METHOD_QR_SIGN_DATA = "qrSignData"
        private const val METHOD_CERT_PROCESS_CENTER = "certProcessCenter"
        private const val METHOD_GET_USER_STATE = "getUserState"
        private const val METHOD_GET_USER_LIST = "getUserList"
        private const val METHOD_SIGN_DATA_DIRECT = "signDataDirect"
        private const val METHOD_CLEAR_CERT = "clearCert"
        private const val METHOD_COSS_SIGN_WITH_JOB_ID = "cossSignWithJobId"
        private const val METHOD_GET_CERT = "getCert"
        private const val METHOD_SIGN_CHALLENGE = "signChallenge"
        private const val METHOD_GET_SIGN_PIC = "getSignPic"
        private const val METHOD_SET_SIGN_PIC = "setSignPic"
        private const val METHOD_GET_BIOMETRIC_FUNC = "getBiometricFunc"
        private const val METHOD_SET_BIOMETRIC_FUNC = "setBiometricFunc"
        private const val METHOD_GET_SIGN_LIST = "getSignList"
        private const val METHOD_SET_AUTO_SIGN_TIME = "setAutoSignTime"
        private const val METHOD_MODIFY_USER_PIN = "modifyUserPin"
        private const val METHOD_CREATE_SSL_CHANNEL = "createSslChannel"
        private const val METHOD_REQ_CERT_WITH_CHECK_USER = "reqCertWithCheckUser"
        private const val METHOD_SIGN_WITH_COMMENT = "signWithComment"
        private const val METHOD_BATCH_SIGN = "batchSign"
        private const val METHOD_SET_SIGN_JOB_ID_REFUSED = "setSignJobIdRefused"
        private const val METHOD_SET_AUTO_SIGN_STATUS = "setAutoSignStatus"
        private const val METHOD_QUERY_DEPARTMENT_USER = "queryDepartmentUser"
        private const val METHOD_ADD_AUTHORIZATION = "addAuthorization"
        private const val METHOD_QUERY_AUTHOR_LIST = "queryAuthorList"
        private const val METHOD_UPDATE_AUTHOR = "updateAuthor"
        private const val METHOD_AUTHORIZE_SIGN = "authorizeSign"
        private const val METHOD_AUTHORIZER_SIGN_LIST = "authorizerSignList"
        /**
         * The four ohos names are recognised so that they get an unsupported map instead of
         * notImplemented.
         */
        private const val METHOD_OHOS_REQ_CERT_WITH_USER_INFO = "ohosReqCertWithUserInfo"
        private const val METHOD_OHOS_GET_ENTERPRISE_SEAL = "ohosGetEnterpriseSeal"
        private const val METHOD_OHOS_SIGN_DATA_FROM_CLIENT = "ohosSignDataFromClient"
        private const val METHOD_OHOS_SELF_REGISTER = "ohosSelfRegister"

        // Parameter keys
        private const val PARAM_APP_ID = "appId"
        private const val PARAM_SERVER_URL = "serverUrl"
        private const val PARAM_QR_SERVER_URL = "qrServerUrl"
        private const val PARAM_ENABLE_LOG = "enableLog"
        /**
         * Some handlers reject an empty pin with -3. Others default a missing pin to an empty
         * string and pass it on, for example signChallenge, batchSign and setAutoSignStatus.
         */
        private const val PARAM_PIN = "pin"
        private const val PARAM_MSSP_ID = "msspId"
        /**
         * The default for a missing isBackPin depends on the handler: true in
         * handleCossSignWithJobId and false in every other handler that reads it.
         */
        private const val PARAM_IS_BACK_PIN = "isBackPin"

        // Result keys
        private const val KEY_SUCCESS = "isSuccess"
        /**
         * These result keys make up the common part of every success map built here, through
         * basicResultMap or by hand.
         */
        private const val KEY_ERROR_CODE = "errCode"
        private const val KEY_ERROR_MESSAGE = "errMsg"
        private const val KEY_SIGNATURE_VALUE = "signatureValue"
        private const val KEY_CERT_STATE = "certState"
        /**
         * Also used as the argument key for the job id in signDataDirect, cossSignWithJobId,
         * signWithComment, setSignJobIdRefused and authorizeSign.
         */
        private const val KEY_SIGN_JOB_ID = "signJobId"
    }

    /**
     * Only registers the handler and keeps the application context. No SDK instance exists yet, so
     * every SDK call fails with -1 until initialize succeeds. These logs bypass enableLog because
     * the flag cannot be set before initialize.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
        pluginContext = flutterPluginBinding.applicationContext
        Log.i(TAG, "=== onAttachedToEngine called ===")
        Log.i(TAG, "Channel: $CHANNEL_NAME")
        Log.i(TAG, "Context: ${pluginContext?.javaClass?.simpleName}")
        Log.i(TAG, "Plugin is now ready to receive method calls")
    }

    /**
     * Dispatches on the method name. Each branch must answer through result exactly once, either
     * right away or later from the SDK callback the handler registers. Names not listed fall
     * through to notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            METHOD_INITIALIZE -> handleInitialize(call, result)
            METHOD_REQ_CERT -> handleReqCert(call, result)
            METHOD_REQ_CERT_WITH_AUTH_CODE -> handleReqCertWithAuthCode(call, result)
            METHOD_QR_REQ_CERT -> handleQrReqCert(call, result)
            METHOD_QR_SIGN_DATA -> handleQrSignData(call, result)
            METHOD_CERT_PROCESS_CENTER -> handleCertProcessCenter(call, result)
            METHOD_GET_USER_STATE -> handleGetUserState(call, result)
            METHOD_GET_USER_LIST -> handleGetUserList(call, result)
            METHOD_SIGN_DATA_DIRECT -> handleSignDataDirect(call, result)
            METHOD_CLEAR_CERT -> handleClearCert(call, result)
            METHOD_COSS_SIGN_WITH_JOB_ID -> handleCossSignWithJobId(call, result)
            METHOD_GET_CERT -> handleGetCert(call, result)
            METHOD_SIGN_CHALLENGE -> handleSignChallenge(call, result)
            METHOD_GET_SIGN_PIC -> handleGetSignPic(call, result)
            METHOD_SET_SIGN_PIC -> handleSetSignPic(call, result)
            METHOD_GET_BIOMETRIC_FUNC -> handleGetBiometricFunc(call, result)
            METHOD_SET_BIOMETRIC_FUNC -> handleSetBiometricFunc(call, result)
            METHOD_GET_SIGN_LIST -> handleGetSignList(call, result)
            METHOD_SET_AUTO_SIGN_TIME -> handleSetAutoSignTime(call, result)
            METHOD_MODIFY_USER_PIN -> handleModifyUserPin(call, result)
            METHOD_CREATE_SSL_CHANNEL -> handleCreateSslChannel(call, result)
            METHOD_REQ_CERT_WITH_CHECK_USER -> handleReqCertWithCheckUser(call, result)
            METHOD_SIGN_WITH_COMMENT -> handleSignWithComment(call, result)
            METHOD_BATCH_SIGN -> handleBatchSign(call, result)
            METHOD_SET_SIGN_JOB_ID_REFUSED -> handleSetSignJobIdRefused(call, result)
            METHOD_SET_AUTO_SIGN_STATUS -> handleSetAutoSignStatus(call, result)
            METHOD_QUERY_DEPARTMENT_USER -> handleQueryDepartmentUser(call, result)
            METHOD_ADD_AUTHORIZATION -> handleAddAuthorization(call, result)
            METHOD_QUERY_AUTHOR_LIST -> handleQueryAuthorList(call, result)
            METHOD_UPDATE_AUTHOR -> handleUpdateAuthor(call, result)
            METHOD_AUTHORIZE_SIGN -> handleAuthorizeSign(call, result)
            METHOD_AUTHORIZER_SIGN_LIST -> handleAuthorizerSignList(call, result)
            // --- HarmonyOS专属接口（Android不支持，返回unsupported）---
            METHOD_OHOS_REQ_CERT_WITH_USER_INFO ->
                result.success(
                    unsupportedResult(
                        "UNSUPPORTED_ON_ANDROID",
                        "Android不支持该HarmonyOS专属接口"
                    )
                )
            // This branch and the three other ohos branches answer with a normal success reply
            // that carries isSuccess false and the same code and message, not with result.error.
            METHOD_OHOS_GET_ENTERPRISE_SEAL ->
                result.success(
                    unsupportedResult(
                        "UNSUPPORTED_ON_ANDROID",
                        "Android不支持该HarmonyOS专属接口"
                    )
                )
            METHOD_OHOS_SIGN_DATA_FROM_CLIENT ->
                result.success(
                    unsupportedResult(
                        "UNSUPPORTED_ON_ANDROID",
                        "Android不支持该HarmonyOS专属接口"
                    )
                )
            METHOD_OHOS_SELF_REGISTER ->
                result.success(
                    unsupportedResult(
                        "UNSUPPORTED_ON_ANDROID",
                        "Android不支持该HarmonyOS专属接口"
                    )
                )
            else -> result.notImplemented()
        }
    }

    /**
     * Steps run in this order: read the arguments, set enableLog, validate appId and serverUrl,
     * check the plugin context, check the license asset, create the SDK instance and enable the
     * privacy prompt. Any failure returns early and leaves cossApi as it was before the call.
     */
    private fun handleInitialize(call: MethodCall, result: MethodChannel.Result) {
        Log.i(TAG, "=== handleInitialize called ===")
        try {
            // 提取参数
            val appId = call.argument<String>(PARAM_APP_ID)
            val serverUrl = call.argument<String>(PARAM_SERVER_URL)
            val qrServerUrl = call.argument<String>(PARAM_QR_SERVER_URL)
            // Assigned before any validation, so even a call that later fails with -3 or -4
            // changes whether logI, logE and logW produce output.
            enableLog = call.argument<Boolean>(PARAM_ENABLE_LOG) ?: false

            Log.i(TAG, "Parameters received:")
            Log.i(TAG, "  - appId: $appId")
            Log.i(TAG, "  - serverUrl: $serverUrl")
            Log.i(TAG, "  - qrServerUrl: $qrServerUrl")
            Log.i(TAG, "  - enableLog: $enableLog")

            // 验证必要参数
            if (appId.isNullOrEmpty()) {
                Log.e(TAG, "Validation failed: appId is null or empty")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_APP_ID", null)
                return
            }

            // qrServerUrl is not validated; a null or empty value is only logged.
            if (serverUrl.isNullOrEmpty()) {
                Log.e(TAG, "Validation failed: serverUrl is null or empty")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_SERVER_URL", null)
                return
            }

            // Initialization needs only the application context, so it can run before an Activity
            // is attached.
            val context = pluginContext
            if (context == null) {
                Log.e(TAG, "Validation failed: pluginContext is null")
                result.error(ERROR_CODE_ACTIVITY_NULL, ERROR_MSG_ACTIVITY_NULL, null)
                return
            }

            Log.i(TAG, "Context validation passed: ${context.javaClass.simpleName}")

            val packageName = context.packageName
            // Used only for logging. runCatching turns a lookup failure into null instead of
            // failing initialization.
            val versionName = runCatching {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(packageName, 0).versionName
            }.getOrNull()

            Log.i(TAG, "App identity:")
            Log.i(TAG, "  - packageName: $packageName")
            Log.i(TAG, "  - versionName: $versionName")
            Log.i(TAG, "  - appId: $appId")
            Log.i(TAG, "  - licenseSource: assets/$LICENSE_ASSET_NAME")

            // The license check runs before getInstance, so a missing or undersized license asset
            // never produces an SDK instance and is reported as -4 with the inspector's reason.
            val licenseInfo = inspectLicenseAsset(context)
            if (!licenseInfo.isValid) {
                val message = "Android license资产无效: ${licenseInfo.message}"
                Log.e(TAG, message)
                result.error(ERROR_CODE_SDK_EXCEPTION, message, null)
                return
            }

            Log.i(TAG, "License asset check passed:")
            Log.i(TAG, "  - fileName: $LICENSE_ASSET_NAME")
            Log.i(TAG, "  - sizeBytes: ${licenseInfo.sizeBytes}")

            // 初始化SDK
            Log.i(TAG, "Creating CossApi instance...")
            // Replaces any instance from an earlier initialize with the one for the new appId and
            // serverUrl.
            cossApi = CossApi.getInstance(context, appId, serverUrl)
            Log.i(TAG, "CossApi instance created: ${cossApi != null}")

            // 设置隐私权限
            cossApi?.setShowPrivacy(context, true)
            Log.i(TAG, "Privacy mode set to true")

            // 记录初始化成功
            logI("SDK初始化成功 - appId: $appId, serverUrl: $serverUrl")
            logI("SDK身份信息 - packageName: $packageName, licenseAsset: $LICENSE_ASSET_NAME, licenseSize: ${licenseInfo.sizeBytes}")
            logI("额外参数 - qrServerUrl: $qrServerUrl, enableLog: $enableLog")
            Log.i(TAG, "=== SDK initialization completed successfully ===")

            // 返回成功
            val resultMap = mapOf(KEY_SUCCESS to true)
            // The success map holds only isSuccess; errCode and errMsg are not included here.
            result.success(resultMap)
        } catch (e: Exception) {
            // 捕获异常并返回错误
            val errorMsg = "SDK initialization exception: ${e.message}"
            // Catches exceptions from getInstance, setShowPrivacy or argument casting and reports
            // them as -4 with the exception message.
            Log.e(TAG, errorMsg, e)
            logE("SDK初始化异常: ${e.message}", e)
            result.error(
                ERROR_CODE_SDK_EXCEPTION,
                "$ERROR_MSG_SDK_EXCEPTION: ${e.message}",
                null
            )
        }
    }

    /**
     * Outcome of the license asset check: whether it passed, the byte count that was read (0 when
     * the asset could not be opened) and a reason string shown in the -4 error message.
     */
    private data class LicenseAssetInfo(
        val isValid: Boolean,
        val sizeBytes: Int,
        val message: String
    )

    /**
     * Takes the size from InputStream.available() on the opened asset and grades it. For example,
     * 0 gives "empty", 64 gives "too small" because it is under the 100-byte floor, and 2048
     * passes with message "ok". The stream is closed by use in every branch.
     */
    private fun inspectLicenseAsset(context: Context): LicenseAssetInfo {
        return try {
            context.assets.open(LICENSE_ASSET_NAME).use { input ->
                val sizeBytes = input.available()
                when {
                    sizeBytes <= 0 -> LicenseAssetInfo(false, sizeBytes, "文件为空")
                    sizeBytes < 100 -> LicenseAssetInfo(false, sizeBytes, "文件过小，疑似无效")
                    else -> LicenseAssetInfo(true, sizeBytes, "ok")
                }
            }
        } catch (e: Exception) {
            // Any exception from opening the asset, such as a missing file, yields an invalid
            // result with size 0 and the exception message, or a fixed text when the message is
            // null.
            LicenseAssetInfo(false, 0, e.message ?: "无法读取license资产")
        }
    }

    /**
     * Validates the SDK instance, the Activity and the pin, then hands the reply to the qrReqCert
     * callback. The channel is therefore answered asynchronously, once the SDK invokes that
     * callback.
     */
    private fun handleQrReqCert(call: MethodCall, result: MethodChannel.Result) {
        try {
            // 前置检查：SDK是否已初始化
            if (cossApi == null) {
                logE("【证书下载】请求证书失败：SDK未初始化")
                result.error(ERROR_CODE_NOT_INITIALIZED, ERROR_MSG_NOT_INITIALIZED, null)
                return
            }

            // 前置检查：Activity上下文是否有效
            val activity = activityContext
            if (activity == null) {
                logE("【证书下载】请求证书失败：Activity上下文为空")
                result.error(ERROR_CODE_ACTIVITY_NULL, ERROR_MSG_ACTIVITY_NULL, null)
                return
            }

            // 提取参数
            val pin = call.argument<String>(PARAM_PIN)
            if (pin.isNullOrEmpty()) {
                logE("【证书下载】请求证书失败：PIN码为空")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_PIN", null)
                return
            }

            logI("【证书下载】开始请求证书")
            logI("【证书下载】PIN码: ****")
            logI("【证书下载】Activity: ${activity.javaClass.simpleName}")

            // 调用SDK的qrReqCert方法
            cossApi?.qrReqCert(activity, pin) { sdkResult ->
                try {
                    logI("【证书下载】=== 证书请求回调触发 ===")

                    // 从SDK回调结果中提取信息
                    val errCode = sdkResult.errCode
                    val errMsg = sdkResult.errMsg
                    // Only "0x00000000" or "0" counts as success here, so a null errCode reports
                    // failure. basicResultMap-based handlers treat a missing errCode as success
                    // instead.
                    val isSuccess = errCode == "0x00000000" || errCode == "0"
                    val certName = sdkResult.name
                    val certState = sdkResult.certState
                    val msspId = sdkResult.msspID

                    // 记录详细的结果信息
                    logI("【证书下载】请求结果详情:")
                    logI("  - errCode: $errCode")
                    logI("  - errMsg: $errMsg")
                    logI("  - isSuccess: $isSuccess")
                    logI("  - certName: $certName")
                    logI("  - certState: $certState")
                    logI("  - msspId: $msspId")

                    // 特别标注certState字段的判断结果
                    if (!certState.isNullOrEmpty()) {
                        // certState is only logged here. It is returned unchanged under certState
                        // for the caller to decide whether to run certProcessCenter.
                        logW("【证书下载】⚠ 证书状态异常(certState=$certState)，需要调用证书处理中心")
                    } else {
                        logI("【证书下载】✓ 证书状态正常(certState为空)，证书已就绪")
                    }

                    // 构建返回结果
                    val resultMap = mapOf(
                        KEY_SUCCESS to isSuccess,
                        KEY_ERROR_CODE to (errCode ?: ""),
                        KEY_ERROR_MESSAGE to (errMsg ?: ""),
                        "certName" to (certName ?: ""),
                        KEY_CERT_STATE to (certState ?: ""),
                        "msspId" to (msspId ?: "")
                    )

                    logI("【证书下载】返回结果到Flutter层")
                    // Every nullable SDK field was replaced with an empty string above, so the
                    // Dart side receives strings and never nulls for these keys.
                    result.success(resultMap)
                } catch (e: Exception) {
                    // The inner catch covers failures while building the reply inside the
                    // callback. The outer catch only sees exceptions thrown synchronously by
                    // qrReqCert itself.
                    logE("【证书下载】处理证书请求结果异常: ${e.message}", e)
                    result.error(
                        ERROR_CODE_SDK_EXCEPTION,
                        "$ERROR_MSG_SDK_EXCEPTION: ${e.message}",
                        null
                    )
                }
            }
        } catch (e: Exception) {
            logE("【证书下载】请求证书异常: ${e.message}", e)
            result.error(
                ERROR_CODE_SDK_EXCEPTION,
                "$ERROR_MSG_SDK_EXCEPTION: ${e.message}",
                null
            )
        }
    }

    /**
     * Requires the SDK instance, the Activity, msspId and pin, and passes isBackPin (false when
     * absent) to qrSignData. The callback reply carries the signature, job id and certState, with
     * empty strings for nulls.
     */
    private fun handleQrSignData(call: MethodCall, result: MethodChannel.Result) {
        try {
            // 前置检查：SDK是否已初始化
            if (cossApi == null) {
                logE("签名失败：SDK未初始化")
                result.error(ERROR_CODE_NOT_INITIALIZED, ERROR_MSG_NOT_INITIALIZED, null)
                return
            }

            // 前置检查：Activity上下文是否有效
            val activity = activityContext
            if (activity == null) {
                logE("签名失败：Activity上下文为空")
                result.error(ERROR_CODE_ACTIVITY_NULL, ERROR_MSG_ACTIVITY_NULL, null)
                return
            }

            // 提取参数
            val msspId = call.argument<String>(PARAM_MSSP_ID)
            val pin = call.argument<String>(PARAM_PIN)
            val isBackPin = call.argument<Boolean>(PARAM_IS_BACK_PIN) ?: false
            val qrServerUrl = call.argument<String>(PARAM_QR_SERVER_URL)

            // 验证必要参数
            if (msspId.isNullOrEmpty()) {
                logE("签名失败：msspId为空")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
                return
            }

            if (pin.isNullOrEmpty()) {
                logE("签名失败：pin为空")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_PIN", null)
                return
            }

            logI("开始扫码签名 - msspId: $msspId, isBackPin: $isBackPin, qrServerUrl: $qrServerUrl")

            // 调用SDK的qrSignData方法
            cossApi?.qrSignData(activity, msspId, pin, isBackPin) { sdkResult ->
                try {
                    // 从SDK回调结果中提取信息
                    val errCode = sdkResult.errCode
                    val errMsg = sdkResult.errMsg
                    // Same success rule as the other callback handlers: only "0x00000000" or "0"
                    // counts as success, and null counts as failure.
                    val isSuccess = errCode == "0x00000000" || errCode == "0"
                    val signatureValue = sdkResult.signature
                    val signJobId = sdkResult.signJobId
                    val certState = sdkResult.certState

                    // 构建返回结果
                    val resultMap = mapOf(
                        KEY_SUCCESS to isSuccess,
                        KEY_ERROR_CODE to (errCode ?: ""),
                        KEY_ERROR_MESSAGE to (errMsg ?: ""),
                        KEY_SIGNATURE_VALUE to (signatureValue ?: ""),
                        KEY_SIGN_JOB_ID to (signJobId ?: ""),
                        KEY_CERT_STATE to (certState ?: "")
                    )

                    if (isSuccess) {
                        logI("签名成功 - signJobId: ${sdkResult.signJobId}")
                    } else {
                        logE("签名失败 - errCode: $errCode, errMsg: $errMsg")
                    }

                    result.success(resultMap)
                } catch (e: Exception) {
                    logE("处理签名结果异常: ${e.message}", e)
                    result.error(
                        ERROR_CODE_SDK_EXCEPTION,
                        "$ERROR_MSG_SDK_EXCEPTION: ${e.message}",
                        null
                    )
                }
            }
        } catch (e: Exception) {
            logE("扫码签名异常: ${e.message}", e)
            result.error(
                ERROR_CODE_SDK_EXCEPTION,
                "$ERROR_MSG_SDK_EXCEPTION: ${e.message}",
                null
            )
        }
    }

    /**
     * Clears the call handler, the application context and the SDK instance, so after a later
     * reattach initialize must be called again. enableLog keeps its value, and activityContext is
     * cleared only by the activity callbacks.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        pluginContext = null
        cossApi = null
        logI("插件已从Flutter引擎分离")
    }

    // ActivityAware implementation
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // From here on, handlers that require an Activity can pass the check in requireActivity or
        // in their own inline check.
        activityContext = binding.activity
        Log.i(TAG, "=== onAttachedToActivity called ===")
        Log.i(TAG, "Activity: ${activityContext?.javaClass?.simpleName}")
        Log.i(TAG, "Activity is now available for SDK calls")
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // Calls arriving between this and the reattach fail with -2, because the Activity is
        // missing for that period.
        activityContext = null
        logI("Activity因配置更改而分离")
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activityContext = binding.activity
        logI("Activity因配置更改重新附加")
    }

    override fun onDetachedFromActivity() {
        // After a full detach, only the handlers that use pluginContext can still reach the SDK.
        activityContext = null
        logI("Activity已完全分离")
    }

    // 日志辅助方法
    /**
     * INFO级别日志输出
     * 使用标签"BjcaUnifySignPlugin"
     * 受enableLog参数控制，只有在enableLog为true时才输出
     */
    private fun logI(message: String) {
        // Nothing is written until initialize has set enableLog to true.
        if (enableLog) {
            Log.i(TAG, message)
        }
    }

    /**
     * ERROR级别日志输出
     * 使用前缀"【Nomira】"便于在Android Studio中过滤查看
     * 受enableLog参数控制，只有在enableLog为true时才输出
     */
    private fun logE(message: String, throwable: Throwable? = null) {
        // Adds a fixed tag string in front of the message and attaches the throwable's stack trace
        // when one is given. It writes nothing while enableLog is false.
        if (enableLog) {
            val errorMessage = "【Nomira】$message"
            if (throwable != null) {
                Log.e(TAG, errorMessage, throwable)
            } else {
                Log.e(TAG, errorMessage)
            }
        }
    }

    /**
     * WARN级别日志输出
     * 用于记录警告信息，如证书状态异常等
     * 受enableLog参数控制，只有在enableLog为true时才输出
     */
    private fun logW(message: String) {
        // Used for certState warnings in the request and cert-process handlers, under the same
        // enableLog gate.
        if (enableLog) {
            Log.w(TAG, message)
        }
    }

    /**
     * Built as a success payload rather than result.error, so the Dart side reads the failure from
     * isSuccess false and errCode.
     */
    private fun unsupportedResult(code: String, message: String): Map<String, Any?> =
        mapOf(
            KEY_SUCCESS to false,
            KEY_ERROR_CODE to code,
            KEY_ERROR_MESSAGE to message
        )

    /**
     * Reads a property by reflection, trying each name in turn: first a public zero-argument
     * method called name, getName or isName (case-insensitive), then a public field with that
     * name. Errors from lookup or invocation are swallowed and the next name is tried. It returns
     * null for a null target or when no name matches.
     */
    private fun readMember(target: Any?, vararg names: String): Any? {
        if (target == null) return null

        for (name in names) {
            try {
                // For "signJobId" this gives "SignJobId", so the candidate methods are
                // signJobId(), getSignJobId() and isSignJobId(), all compared without case. A
                // second spelling such as "signJobID" therefore matches the same getter.
                val capitalized = name.replaceFirstChar { it.uppercase() }
                val method = target.javaClass.methods.firstOrNull { m ->
                    m.parameterCount == 0 && (
                        m.name.equals(name, ignoreCase = true) ||
                            m.name.equals("get$capitalized", ignoreCase = true) ||
                            m.name.equals("is$capitalized", ignoreCase = true)
                        )
                }
                // Returns as soon as a matching method exists, even when it returns null. Later
                // fallback names are tried only when no member with the earlier name exists or the
                // call threw.
                if (method != null) {
                    return method.invoke(target)
                }
            } catch (_: Throwable) {
            }

            // Only public fields are visible through javaClass.fields, so private backing fields
            // without a getter are never read.
            try {
                val field = target.javaClass.fields.firstOrNull { it.name.equals(name, ignoreCase = true) }
                if (field != null) {
                    return field.get(target)
                }
            } catch (_: Throwable) {
            }
        }

        return null
    }

    /**
     * Any non-null value becomes its toString(). For example, an Integer 5 reads as "5" and an
     * enum reads as its name unless it overrides toString().
     */
    private fun readStringMember(target: Any?, vararg names: String): String? =
        readMember(target, *names)?.toString()

    /**
     * Used only for debug logs. It prints fixed keys from a converted record, and missing values
     * appear as "null" through StringBuilder.append.
     */
    private fun summarizeSignTaskRecord(record: Map<String, Any?>?): String {
        if (record == null) {
            return "--"
        }

        return buildString {
            append("{")
            // The elvis fallbacks pick the first non-null value. For example, a record with no
            // taskId but id 7 logs taskId=7, and title falls back to name and then fileName.
            append("taskId=").append(record["taskId"] ?: record["id"])
            append(", title=").append(record["title"] ?: record["name"] ?: record["fileName"])
            append(", description=").append(record["description"])
            append(", descriptionStr=").append(record["descriptionStr"])
            append(", signImgId=").append(record["signImgId"])
            append(", signPicId=").append(record["signPicId"])
            append(", signImageId=").append(record["signImageId"])
            append(", imgId=").append(record["imgId"])
            append("}")
        }
    }

    /**
     * Tags a value with its runtime type for logs. For example, "abc" becomes String("abc"), 5
     * becomes Integer(5), and null becomes null(null).
     */
    internal fun describeValue(value: Any?): String =
        when (value) {
            null -> "null(null)"
            is String -> "String(\"$value\")"
            else -> "${value.javaClass.simpleName}($value)"
        }

    /**
     * Reads nine fixed properties of one raw SDK record through readMember. linkedMapOf keeps the
     * listed order in the log line, for example {id=String("a"), title=null(null), ...}.
     */
    internal fun summarizeRawSignDataBean(signData: Any?): String {
        if (signData == null) {
            return "--"
        }

        return linkedMapOf(
            "id" to describeValue(readMember(signData, "id")),
            "title" to describeValue(readMember(signData, "title")),
            "description" to describeValue(readMember(signData, "description")),
            "signImgId" to describeValue(readMember(signData, "signImgId")),
            "refuseReason" to describeValue(readMember(signData, "refuseReason")),
            "status" to describeValue(readMember(signData, "status")),
            "dataType" to describeValue(readMember(signData, "dataType")),
            "createtime" to describeValue(readMember(signData, "createtime")),
            "updatetime" to describeValue(readMember(signData, "updatetime"))
        ).entries.joinToString(prefix = "{", postfix = "}") { (key, value) -> "$key=$value" }
    }

    /**
     * Logs the request object's toString and a typed summary of its paging and filter fields
     * through Log.i directly, so it writes even when enableLog is false.
     */
    private fun logSignListDebugRequest(tag: String, requestInfo: Any?) {
        Log.i(TAG, "[$tag] sdkRequest=$requestInfo")

        if (requestInfo == null) {
            Log.i(TAG, "[$tag] sdkRequestSummary=--")
            return
        }

        Log.i(
            TAG,
            "[$tag] sdkRequestSummary=${
                linkedMapOf(
                    "pageNum" to describeValue(readMember(requestInfo, "pageNum")),
                    "pageSize" to describeValue(readMember(requestInfo, "pageSize")),
                    "beginDate" to describeValue(readMember(requestInfo, "beginDate")),
                    "endDate" to describeValue(readMember(requestInfo, "endDate")),
                    "title" to describeValue(readMember(requestInfo, "title")),
                    "description" to describeValue(readMember(requestInfo, "description")),
                    "signListType" to describeValue(readMember(requestInfo, "signListType")),
                    "jobDataType" to describeValue(readMember(requestInfo, "jobDataType")),
                    "signType" to describeValue(readMember(requestInfo, "signType")),
                    "authorizedUserName" to describeValue(readMember(requestInfo, "authorizedUserName")),
                    "authorizerId" to describeValue(readMember(requestInfo, "authorizerId")),
                    "status" to describeValue(readMember(requestInfo, "status"))
                )
            }"
        )
    }

    /**
     * Logs the raw SDK list, a summary of the first raw bean and the first converted record with
     * and without type tags, so the two forms can be compared line by line. These logs are not
     * gated by enableLog.
     */
    private fun logSignListDebugRecords(
        tag: String,
        rawRecords: Any?,
        flutterRecords: Any?
    ) {
        Log.i(TAG, "[$tag] rawRecords=$rawRecords")

        // When the raw value is not an Iterable, the cast gives null and the bean summary prints
        // "--".
        val rawRecordList = rawRecords as? Iterable<*>
        Log.i(
            TAG,
            "[$tag] sdkFirstRecordBean=${summarizeRawSignDataBean(rawRecordList?.firstOrNull())}"
        )

        val flutterRecordList = flutterRecords as? List<*>
        // Keys of the first converted record are turned into strings before summarizing. When the
        // list is empty or its first element is not a map, the record is null and both lines print
        // "--".
        val flutterRecord = (flutterRecordList?.firstOrNull() as? Map<*, *>)?.entries
            ?.associate { (key, value) -> key.toString() to value }
        Log.i(TAG, "[$tag] flutterFirstRecord=${summarizeSignTaskRecord(flutterRecord)}")
        Log.i(
            TAG,
            "[$tag] flutterFirstRecordTyped=${
                flutterRecord?.mapValues { (_, value) -> describeValue(value) } ?: "--"
            }"
        )
    }

    /**
     * Converts SDK values into types the Flutter codec accepts, recursively. Strings, numbers and
     * booleans pass through; maps get string keys via toString; iterables become lists; anything
     * else becomes an array list or a map of its getters.
     */
    private fun toFlutterValue(value: Any?): Any? =
        when (value) {
            null -> null
            is String, is Number, is Boolean -> value
            is Map<*, *> -> value.entries.associate { (k, v) ->
                k.toString() to toFlutterValue(v)
            }
            is Iterable<*> -> value.map { toFlutterValue(it) }
            else -> {
                val clazz = value.javaClass
                // Arrays, including primitive ones, are read through java.lang.reflect.Array, so a
                // three-element int array becomes a list of three boxed integers, each converted
                // again.
                if (clazz.isArray) {
                    val length = java.lang.reflect.Array.getLength(value)
                    ArrayList<Any?>(length).apply {
                        for (i in 0 until length) {
                            add(toFlutterValue(java.lang.reflect.Array.get(value, i)))
                        }
                    }
                } else {
                    // Any other object is treated as a bean. Its public zero-argument get and is
                    // methods, apart from getClass, become map entries in the order Class.methods
                    // returns them, which is not guaranteed to be stable.
                    val getters = clazz.methods.filter { m ->
                        m.parameterCount == 0 &&
                            m.name != "getClass" &&
                            (m.name.startsWith("get") || m.name.startsWith("is"))
                    }
                    val beanMap = LinkedHashMap<String, Any?>()
                    getters.forEach { m ->
                        val key = when {
                            // The property name drops the prefix and lowercases the first letter:
                            // getSignJobId becomes signJobId and isValid becomes valid. A method
                            // named only get or is leaves an empty key and is skipped.
                            m.name.startsWith("get") -> m.name.removePrefix("get")
                            else -> m.name.removePrefix("is")
                        }
                        // 跳过属性名为空的方法（如 get()/is()），取值失败的属性不写入
                        if (key.isNotEmpty()) {
                            val propertyName = key.replaceFirstChar { it.lowercase() }
                            // A getter that throws is left out of the map instead of failing the
                            // whole conversion.
                            runCatching { beanMap[propertyName] = toFlutterValue(m.invoke(value)) }
                        }
                    }
                    beanMap
                }
            }
        }

    /**
     * Counts null or empty as success together with "0" and "0x00000000". For example,
     * "0x00000001" gives false and "" gives true.
     */
    private fun successFromErrCode(errCode: String?): Boolean =
        errCode == null || errCode.isEmpty() || errCode == "0" || errCode == "0x00000000"

    private fun basicResultMap(result: Any?): MutableMap<String, Any?> {
        // A result without an errCode member reads as "", which successFromErrCode counts as
        // success. A null SDK result therefore gives isSuccess true with empty code and message.
        val errCode = readStringMember(result, "errCode") ?: ""
        val errMsg = readStringMember(result, "errMsg") ?: ""
        return mutableMapOf(
            KEY_SUCCESS to successFromErrCode(errCode),
            KEY_ERROR_CODE to errCode,
            KEY_ERROR_MESSAGE to errMsg
        )
    }

    /**
     * Adds signature, job id and certState to the basic map, with empty strings when they are
     * absent. The signature is read from "signature", falling back to "signatureValue".
     */
    private fun signResultMap(result: Any?, signJobId: String? = null): Map<String, Any?> {
        val resultMap = basicResultMap(result)
        resultMap[KEY_SIGNATURE_VALUE] =
            readStringMember(result, "signature", "signatureValue") ?: ""
        // A job id passed in by the caller takes precedence over the SDK's. Otherwise signJobId or
        // signJobID is read, which match the same getter because the lookup ignores case.
        resultMap[KEY_SIGN_JOB_ID] =
            signJobId ?: readStringMember(result, "signJobId", "signJobID") ?: ""
        resultMap[KEY_CERT_STATE] = readStringMember(result, "certState") ?: ""
        // The pin key is added only when the result has a non-null pin member, so its presence in
        // the map varies by SDK result.
        readStringMember(result, "pin")?.let { resultMap["pin"] = it }
        return resultMap
    }

    /**
     * Replies with the -1 error itself, so callers only need to return when it gives false.
     */
    private fun requireInitialized(result: MethodChannel.Result): Boolean {
        if (cossApi == null) {
            result.error(ERROR_CODE_NOT_INITIALIZED, ERROR_MSG_NOT_INITIALIZED, null)
            return false
        }
        return true
    }

    /**
     * Replies with -2 itself and returns null, which callers pair with ?: return.
     */
    private fun requireActivity(result: MethodChannel.Result): Activity? {
        val activity = activityContext
        if (activity == null) {
            result.error(ERROR_CODE_ACTIVITY_NULL, ERROR_MSG_ACTIVITY_NULL, null)
            return null
        }
        return activity
    }

    /**
     * Same pattern as requireActivity, for the application context, and it uses the same -2 code
     * and message.
     */
    private fun requireContext(result: MethodChannel.Result): Context? {
        val context = pluginContext
        if (context == null) {
            result.error(ERROR_CODE_ACTIVITY_NULL, ERROR_MSG_ACTIVITY_NULL, null)
            return null
        }
        return context
    }

    /**
     * Requires the SDK instance, the Activity, msspId and pin, then replies from the
     * certProcessCenter callback with success, code, message and the certState that remains after
     * processing.
     */
    private fun handleCertProcessCenter(call: MethodCall, result: MethodChannel.Result) {
        try {
            // 前置检查：SDK是否已初始化
            if (cossApi == null) {
                logE("【证书处理中心】处理失败：SDK未初始化")
                result.error(ERROR_CODE_NOT_INITIALIZED, ERROR_MSG_NOT_INITIALIZED, null)
                return
            }

            // 前置检查：Activity上下文是否有效
            val activity = activityContext
            if (activity == null) {
                logE("【证书处理中心】处理失败：Activity上下文为空")
                result.error(ERROR_CODE_ACTIVITY_NULL, ERROR_MSG_ACTIVITY_NULL, null)
                return
            }

            // 提取参数
            val msspId = call.argument<String>(PARAM_MSSP_ID)
            val pin = call.argument<String>(PARAM_PIN)

            // 验证必要参数
            if (msspId.isNullOrEmpty()) {
                logE("【证书处理中心】处理失败：msspId为空")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
                return
            }

            if (pin.isNullOrEmpty()) {
                logE("【证书处理中心】处理失败：pin为空")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_PIN", null)
                return
            }

            logI("【证书处理中心】开始证书处理流程")
            logI("【证书处理中心】msspId: $msspId")
            // Logs one asterisk per PIN character, printed as a list. For example, "1234" logs as
            // [*, *, *, *].
            logI("【证书处理中心】pin: ${pin.map { "*" }}")
            logI("【证书处理中心】Activity: ${activity.javaClass.simpleName}")

            // 调用SDK的certProcessCenter方法
            logI("【证书处理中心】调用SDK的certProcessCenter方法...")
            // The reply is sent only from this callback. If the Activity is finishing, the SDK
            // behaviour decides whether the callback ever runs.
            cossApi?.certProcessCenter(activity, msspId, pin) { sdkResult ->
                try {
                    logI("【证书处理中心】=== 证书处理回调触发 ===")

                    // 从SDK回调结果中提取信息
                    val errCode = sdkResult.errCode
                    val errMsg = sdkResult.errMsg
                    val isSuccess = errCode == "0x00000000" || errCode == "0"
                    val certState = sdkResult.certState

                    // 记录详细的结果信息
                    logI("【证书处理中心】处理结果详情:")
                    logI("  - errCode: $errCode")
                    logI("  - errMsg: $errMsg")
                    logI("  - isSuccess: $isSuccess")
                    logI("  - certState: $certState")

                    // 特别标注certState字段状态
                    if (!certState.isNullOrEmpty()) {
                        logW("【证书处理中心】⚠ 证书状态仍需处理(certState=$certState)")
                        logW("【证书处理中心】根据官方示例，需要用户暂存此状态，后续再次调用处理")
                    } else {
                        logI("【证书处理中心】✓ 证书状态已恢复正常(certState为空)，处理完成")
                    }

                    // 构建返回结果
                    val resultMap = mapOf(
                        KEY_SUCCESS to isSuccess,
                        KEY_ERROR_CODE to (errCode ?: ""),
                        KEY_ERROR_MESSAGE to (errMsg ?: ""),
                        KEY_CERT_STATE to (certState ?: "")
                    )

                    logI("【证书处理中心】返回结果到Flutter层")
                    result.success(resultMap)
                } catch (e: Exception) {
                    logE("【证书处理中心】处理证书处理结果异常: ${e.message}", e)
                    result.error(
                        ERROR_CODE_SDK_EXCEPTION,
                        "$ERROR_MSG_SDK_EXCEPTION: ${e.message}",
                        null
                    )
                }
            }
        } catch (e: Exception) {
            logE("【证书处理中心】证书处理异常: ${e.message}", e)
            result.error(
                ERROR_CODE_SDK_EXCEPTION,
                "$ERROR_MSG_SDK_EXCEPTION: ${e.message}",
                null
            )
        }
    }

    /**
     * Requires msspId and replies from the getUserState callback with userStateCode as a string,
     * empty when null.
     */
    private fun handleGetUserState(call: MethodCall, result: MethodChannel.Result) {
        try {
            // 前置检查：SDK是否已初始化
            if (cossApi == null) {
                logE("【用户状态】获取失败：SDK未初始化")
                result.error(ERROR_CODE_NOT_INITIALIZED, ERROR_MSG_NOT_INITIALIZED, null)
                return
            }

            // 前置检查：Activity上下文是否有效
            val activity = activityContext
            if (activity == null) {
                logE("【用户状态】获取失败：Activity上下文为空")
                result.error(ERROR_CODE_ACTIVITY_NULL, ERROR_MSG_ACTIVITY_NULL, null)
                return
            }

            // 提取参数
            val msspId = call.argument<String>(PARAM_MSSP_ID)

            // 验证必要参数
            if (msspId.isNullOrEmpty()) {
                logE("【用户状态】获取失败：msspId为空")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
                return
            }

            logI("【用户状态】开始获取用户状态")
            logI("【用户状态】msspId: $msspId")
            logI("【用户状态】Activity: ${activity.javaClass.simpleName}")

            // 调用SDK的getUserState方法
            cossApi?.getUserState(activity, msspId) { sdkResult ->
                try {
                    logI("【用户状态】=== 用户状态回调触发 ===")

                    // 从SDK回调结果中提取userStateCode
                    val errCode = sdkResult.errCode
                    val errMsg = sdkResult.errMsg
                    val isSuccess = errCode == "0x00000000" || errCode == "0"
                    val userStateCode = sdkResult.userStateCode

                    // 记录详细的结果信息
                    logI("【用户状态】用户状态详情:")
                    logI("  - errCode: $errCode")
                    logI("  - errMsg: $errMsg")
                    logI("  - isSuccess: $isSuccess")
                    logI("  - userStateCode: $userStateCode")

                    // 根据userStateCode记录用户状态描述
                    when (userStateCode) {
                        "0" -> logI("【用户状态】用户状态：正常")
                        "1" -> logI("【用户状态】用户状态：已冻结")
                        "2" -> logI("【用户状态】用户状态：已注销")
                        else -> logI("【用户状态】用户状态：未知($userStateCode)")
                    }

                    // 构建返回结果
                    val resultMap = mapOf(
                        KEY_SUCCESS to isSuccess,
                        KEY_ERROR_CODE to (errCode ?: ""),
                        KEY_ERROR_MESSAGE to (errMsg ?: ""),
                        "userStateCode" to (userStateCode ?: "")
                    )

                    logI("【用户状态】返回结果到Flutter层")
                    result.success(resultMap)
                } catch (e: Exception) {
                    logE("【用户状态】处理用户状态结果异常: ${e.message}", e)
                    result.error(
                        ERROR_CODE_SDK_EXCEPTION,
                        "$ERROR_MSG_SDK_EXCEPTION: ${e.message}",
                        null
                    )
                }
            }
        } catch (e: Exception) {
            logE("【用户状态】获取用户状态异常: ${e.message}", e)
            result.error(
                ERROR_CODE_SDK_EXCEPTION,
                "$ERROR_MSG_SDK_EXCEPTION: ${e.message}",
                null
            )
        }
    }

    /**
     * Unlike most handlers, getUserList returns its result synchronously, so the reply is sent
     * before this method returns.
     */
    private fun handleGetUserList(call: MethodCall, result: MethodChannel.Result) {
        try {
            // 前置检查：SDK是否已初始化
            if (cossApi == null) {
                logE("【用户列表】获取失败：SDK未初始化")
                result.error(ERROR_CODE_NOT_INITIALIZED, ERROR_MSG_NOT_INITIALIZED, null)
                return
            }

            // 前置检查：Context是否有效
            val context = pluginContext
            if (context == null) {
                logE("【用户列表】获取失败：插件上下文为空")
                result.error(ERROR_CODE_ACTIVITY_NULL, ERROR_MSG_ACTIVITY_NULL, null)
                return
            }

            logI("【用户列表】开始获取用户列表")
            logI("【用户列表】Context: ${context.javaClass.simpleName}")

            // 调用SDK的getUserList方法
            val userInfoList = cossApi?.getUserList(context)

            try {
                logI("【用户列表】=== 用户列表获取完成 ===")

                // 从SDK返回结果中提取userList
                val errCode = userInfoList?.errCode
                val errMsg = userInfoList?.errMsg
                // This handler also accepts "SUCCESS" as a success code, which the other handlers
                // in this class do not.
                val isSuccess = errCode == "0x00000000" || errCode == "0" || errCode == "SUCCESS"
                val userList = userInfoList?.userList

                // 记录详细的结果信息
                logI("【用户列表】用户列表详情:")
                logI("  - errCode: $errCode")
                logI("  - errMsg: $errMsg")
                logI("  - isSuccess: $isSuccess")
                logI("  - userCount: ${userList?.size ?: 0}")

                // 构建用户列表返回格式
                val userListMapped = mutableListOf<Map<String, String>>()
                // A null user list gives an empty userList in the reply. Each entry keeps only
                // msspId and name, with empty strings for nulls.
                userList?.forEach { userInfo ->
                    val userInfoMap = mapOf(
                        PARAM_MSSP_ID to (userInfo.msspID ?: ""),
                        "name" to (userInfo.name ?: "")
                    )
                    userListMapped.add(userInfoMap)
                    logI("【用户列表】  - 用户: ${userInfo.name}, msspId: ${userInfo.msspID}")
                }

                // 构建返回结果
                val resultMap = mapOf(
                    KEY_SUCCESS to isSuccess,
                    KEY_ERROR_CODE to (errCode ?: ""),
                    KEY_ERROR_MESSAGE to (errMsg ?: ""),
                    "userList" to userListMapped
                )

                logI("【用户列表】返回结果到Flutter层")
                result.success(resultMap)
            } catch (e: Exception) {
                logE("【用户列表】处理用户列表结果异常: ${e.message}", e)
                result.error(
                    ERROR_CODE_SDK_EXCEPTION,
                    "$ERROR_MSG_SDK_EXCEPTION: ${e.message}",
                    null
                )
            }
        } catch (e: Exception) {
            logE("【用户列表】获取用户列表异常: ${e.message}", e)
            result.error(
                ERROR_CODE_SDK_EXCEPTION,
                "$ERROR_MSG_SDK_EXCEPTION: ${e.message}",
                null
            )
        }
    }

    /**
     * Requires authCode and pin and calls reqCert with them. handleReqCert forwards here too, so
     * both channel methods behave identically.
     */
    private fun handleReqCertWithAuthCode(call: MethodCall, result: MethodChannel.Result) {
        try {
            // 前置检查：SDK是否已初始化
            if (cossApi == null) {
                logE("【自定义扫码-请求证书】请求失败：SDK未初始化")
                result.error(ERROR_CODE_NOT_INITIALIZED, ERROR_MSG_NOT_INITIALIZED, null)
                return
            }

            // 前置检查：Activity上下文是否有效
            val activity = activityContext
            if (activity == null) {
                logE("【自定义扫码-请求证书】请求失败：Activity上下文为空")
                result.error(ERROR_CODE_ACTIVITY_NULL, ERROR_MSG_ACTIVITY_NULL, null)
                return
            }

            // 提取参数：authCode和pin
            val authCode = call.argument<String>("authCode")
            val pin = call.argument<String>(PARAM_PIN)

            // 验证必要参数
            if (authCode.isNullOrEmpty()) {
                logE("【自定义扫码-请求证书】请求失败：authCode为空")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：authCode", null)
                return
            }

            if (pin.isNullOrEmpty()) {
                logE("【自定义扫码-请求证书】请求失败：PIN码为空")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_PIN", null)
                return
            }

            logI("【自定义扫码-请求证书】开始使用authCode请求证书")
            // Logs at most the first 20 characters of authCode and always appends "...", even when
            // the code is shorter.
            logI("【自定义扫码-请求证书】authCode: ${authCode.take(20)}...")
            logI("【自定义扫码-请求证书】pin: ****")
            logI("【自定义扫码-请求证书】Activity: ${activity.javaClass.simpleName}")

            // 调用SDK的reqCert方法
            cossApi?.reqCert(activity, authCode, pin) { sdkResult ->
                try {
                    logI("【自定义扫码-请求证书】=== 证书请求回调触发 ===")

                    // 从SDK回调结果中提取信息
                    val errCode = sdkResult.errCode
                    val errMsg = sdkResult.errMsg
                    val isSuccess = errCode == "0x00000000" || errCode == "0"
                    val certName = sdkResult.name
                    val certState = sdkResult.certState
                    val msspId = sdkResult.msspID

                    // 记录详细的结果信息
                    logI("【自定义扫码-请求证书】请求结果详情:")
                    logI("  - errCode: $errCode")
                    logI("  - errMsg: $errMsg")
                    logI("  - isSuccess: $isSuccess")
                    logI("  - certName: $certName")
                    logI("  - certState: $certState")
                    logI("  - msspId: $msspId")

                    // 特别标注certState字段的判断结果
                    if (!certState.isNullOrEmpty()) {
                        logW("【自定义扫码-请求证书】⚠ 证书状态异常(certState=$certState)，需要调用证书处理中心")
                    } else {
                        logI("【自定义扫码-请求证书】✓ 证书状态正常(certState为空)，证书已就绪")
                    }

                    // 构建返回结果
                    val resultMap = mapOf(
                        KEY_SUCCESS to isSuccess,
                        KEY_ERROR_CODE to (errCode ?: ""),
                        KEY_ERROR_MESSAGE to (errMsg ?: ""),
                        "certName" to (certName ?: ""),
                        KEY_CERT_STATE to (certState ?: ""),
                        "msspId" to (msspId ?: "")
                    )

                    logI("【自定义扫码-请求证书】返回结果到Flutter层")
                    result.success(resultMap)
                } catch (e: Exception) {
                    logE("【自定义扫码-请求证书】处理证书请求结果异常: ${e.message}", e)
                    result.error(
                        ERROR_CODE_SDK_EXCEPTION,
                        "$ERROR_MSG_SDK_EXCEPTION: ${e.message}",
                        null
                    )
                }
            }
        } catch (e: Exception) {
            logE("【自定义扫码-请求证书】请求证书异常: ${e.message}", e)
            result.error(
                ERROR_CODE_SDK_EXCEPTION,
                "$ERROR_MSG_SDK_EXCEPTION: ${e.message}",
                null
            )
        }
    }

    /**
     * Validates msspId, signJobId, data and pin in that order, stopping at the first one that is
     * empty.
     */
    private fun handleSignDataDirect(call: MethodCall, result: MethodChannel.Result) {
        try {
            // 前置检查：SDK是否已初始化
            if (cossApi == null) {
                logE("【自定义扫码-直接签名】签名失败：SDK未初始化")
                result.error(ERROR_CODE_NOT_INITIALIZED, ERROR_MSG_NOT_INITIALIZED, null)
                return
            }

            // 前置检查：Activity上下文是否有效
            val activity = activityContext
            if (activity == null) {
                logE("【自定义扫码-直接签名】签名失败：Activity上下文为空")
                result.error(ERROR_CODE_ACTIVITY_NULL, ERROR_MSG_ACTIVITY_NULL, null)
                return
            }

            // 提取参数
            val msspId = call.argument<String>(PARAM_MSSP_ID)
            val signJobId = call.argument<String>(KEY_SIGN_JOB_ID)
            val data = call.argument<String>("data")
            val pin = call.argument<String>(PARAM_PIN)

            // 验证必要参数
            if (msspId.isNullOrEmpty()) {
                logE("【自定义扫码-直接签名】签名失败：msspId为空")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
                return
            }

            if (signJobId.isNullOrEmpty()) {
                logE("【自定义扫码-直接签名】签名失败：signJobId为空")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$KEY_SIGN_JOB_ID", null)
                return
            }

            if (data.isNullOrEmpty()) {
                logE("【自定义扫码-直接签名】签名失败：data为空")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：data", null)
                return
            }

            if (pin.isNullOrEmpty()) {
                logE("【自定义扫码-直接签名】签名失败：pin为空")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_PIN", null)
                return
            }

            // The SDK signData call below always passes isBackPin false, unlike
            // handleCossSignWithJobId, which lets the caller choose.
            logI("【自定义扫码-直接签名】开始直接签名数据")
            logI("【自定义扫码-直接签名】msspId: $msspId")
            logI("【自定义扫码-直接签名】signJobId: $signJobId")
            logI("【自定义扫码-直接签名】data: ${data.take(20)}...")
            logI("【自定义扫码-直接签名】pin: ****")
            logI("【自定义扫码-直接签名】Activity: ${activity.javaClass.simpleName}")

            // 调用SDK的signData方法
            cossApi?.signData(activity, msspId, signJobId, pin, false) { sdkResult ->
                try {
                    logI("【自定义扫码-直接签名】=== 签名回调触发 ===")

                    // 从SDK回调结果中提取信息
                    val errCode = sdkResult.errCode
                    val errMsg = sdkResult.errMsg
                    val isSuccess = errCode == "0x00000000" || errCode == "0"
                    val signatureValue = sdkResult.signature
                    val certState = sdkResult.certState

                    // 记录详细的结果信息
                    logI("【自定义扫码-直接签名】签名结果详情:")
                    logI("  - errCode: $errCode")
                    logI("  - errMsg: $errMsg")
                    logI("  - isSuccess: $isSuccess")
                    // signatureValue?.take(20) prints "null..." when the SDK returned no
                    // signature.
                    logI("  - signatureValue: ${signatureValue?.take(20)}...")
                    logI("  - certState: $certState")

                    // 构建返回结果
                    val resultMap = mapOf(
                        KEY_SUCCESS to isSuccess,
                        KEY_ERROR_CODE to (errCode ?: ""),
                        KEY_ERROR_MESSAGE to (errMsg ?: ""),
                        KEY_SIGNATURE_VALUE to (signatureValue ?: ""),
                        KEY_SIGN_JOB_ID to (signJobId ?: ""),
                        KEY_CERT_STATE to (certState ?: "")
                    )

                    logI("【自定义扫码-直接签名】返回结果到Flutter层")
                    result.success(resultMap)
                } catch (e: Exception) {
                    logE("【自定义扫码-直接签名】处理签名结果异常: ${e.message}", e)
                    result.error(
                        ERROR_CODE_SDK_EXCEPTION,
                        "$ERROR_MSG_SDK_EXCEPTION: ${e.message}",
                        null
                    )
                }
            }
        } catch (e: Exception) {
            logE("【自定义扫码-直接签名】签名异常: ${e.message}", e)
            result.error(
                ERROR_CODE_SDK_EXCEPTION,
                "$ERROR_MSG_SDK_EXCEPTION: ${e.message}",
                null
            )
        }
    }

    /**
     * Requires the plugin context rather than the Activity, because clearCert takes a Context and
     * returns synchronously.
     */
    private fun handleClearCert(call: MethodCall, result: MethodChannel.Result) {
        try {
            // 前置检查：SDK是否已初始化
            if (cossApi == null) {
                logE("【证书注销】注销失败：SDK未初始化")
                result.error(ERROR_CODE_NOT_INITIALIZED, ERROR_MSG_NOT_INITIALIZED, null)
                return
            }

            // 前置检查：Context是否有效
            val context = pluginContext
            if (context == null) {
                logE("【证书注销】注销失败：插件上下文为空")
                result.error(ERROR_CODE_ACTIVITY_NULL, ERROR_MSG_ACTIVITY_NULL, null)
                return
            }

            val msspId = call.argument<String>(PARAM_MSSP_ID)

            if (msspId.isNullOrEmpty()) {
                logE("【证书注销】注销失败：msspId为空")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
                return
            }

            logI("【证书注销】开始证书注销")
            logI("【证书注销】msspId: $msspId")

            // 同步调用，直接返回结果
            val commonResult = cossApi?.clearCert(context, msspId)

            // If clearCert returned null, errCode is null and the reply reports isSuccess false
            // with empty strings.
            val errCode = commonResult?.errCode
            val errMsg = commonResult?.errMsg
            val isSuccess = errCode == "0x00000000" || errCode == "0"

            logI("【证书注销】结果: isSuccess=$isSuccess, errCode=$errCode")

            val resultMap = mapOf(
                KEY_SUCCESS to isSuccess,
                KEY_ERROR_CODE to (errCode ?: ""),
                KEY_ERROR_MESSAGE to (errMsg ?: "")
            )

            logI("【证书注销】返回结果到Flutter层")
            result.success(resultMap)
        } catch (e: Exception) {
            logE("【证书注销】证书注销异常: ${e.message}", e)
            result.error(ERROR_CODE_SDK_EXCEPTION, "$ERROR_MSG_SDK_EXCEPTION: ${e.message}", null)
        }
    }

    /**
     * Shares the SDK signData call with handleSignDataDirect but only requires msspId and
     * signJobId.
     */
    private fun handleCossSignWithJobId(call: MethodCall, result: MethodChannel.Result) {
        try {
            if (cossApi == null) {
                logE("【自动签名】签名失败：SDK未初始化")
                result.error(ERROR_CODE_NOT_INITIALIZED, ERROR_MSG_NOT_INITIALIZED, null)
                return
            }

            val activity = activityContext
            if (activity == null) {
                logE("【自动签名】签名失败：Activity上下文为空")
                result.error(ERROR_CODE_ACTIVITY_NULL, ERROR_MSG_ACTIVITY_NULL, null)
                return
            }

            val msspId = call.argument<String>(PARAM_MSSP_ID)
            val signJobId = call.argument<String>(KEY_SIGN_JOB_ID)
            // An absent pin becomes an empty string, and isBackPin defaults to true, unlike the
            // other signing handlers.
            val pin = call.argument<String>(PARAM_PIN) ?: ""
            val isBackPin = call.argument<Boolean>(PARAM_IS_BACK_PIN) ?: true

            if (msspId.isNullOrEmpty()) {
                logE("【自动签名】签名失败：msspId为空")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
                return
            }

            if (signJobId.isNullOrEmpty()) {
                logE("【自动签名】签名失败：signJobId为空")
                result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$KEY_SIGN_JOB_ID", null)
                return
            }

            logI("【自动签名】开始自动签名（cossSignWithJobId）")
            logI("【自动签名】msspId: $msspId")
            logI("【自动签名】signJobId: $signJobId")
            logI("【自动签名】isBackPin: $isBackPin")
            logI("【自动签名】Activity: ${activity.javaClass.simpleName}")

            cossApi?.signData(activity, msspId, signJobId, pin, isBackPin) { sdkResult ->
                try {
                    logI("【自动签名】=== 签名回调触发 ===")

                    val errCode = sdkResult.errCode
                    val errMsg = sdkResult.errMsg
                    val isSuccess = errCode == "0x00000000" || errCode == "0"
                    val signatureValue = sdkResult.signature
                    val certState = sdkResult.certState

                    logI("【自动签名】签名结果详情:")
                    logI("  - errCode: $errCode")
                    logI("  - errMsg: $errMsg")
                    logI("  - isSuccess: $isSuccess")
                    logI("  - signatureValue: ${signatureValue?.take(20)}...")
                    logI("  - certState: $certState")

                    val resultMap = mapOf(
                        KEY_SUCCESS to isSuccess,
                        KEY_ERROR_CODE to (errCode ?: ""),
                        KEY_ERROR_MESSAGE to (errMsg ?: ""),
                        KEY_SIGNATURE_VALUE to (signatureValue ?: ""),
                        KEY_SIGN_JOB_ID to (signJobId ?: ""),
                        KEY_CERT_STATE to (certState ?: "")
                    )

                    logI("【自动签名】返回结果到Flutter层")
                    result.success(resultMap)
                } catch (e: Exception) {
                    logE("【自动签名】处理签名结果异常: ${e.message}", e)
                    result.error(ERROR_CODE_SDK_EXCEPTION, "$ERROR_MSG_SDK_EXCEPTION: ${e.message}", null)
                }
            }
        } catch (e: Exception) {
            logE("【自动签名】签名异常: ${e.message}", e)
            result.error(ERROR_CODE_SDK_EXCEPTION, "$ERROR_MSG_SDK_EXCEPTION: ${e.message}", null)
        }
    }

    /**
     * Has no try/catch, so an exception thrown synchronously by getCert is not turned into the -4
     * error here.
     */
    private fun handleGetCert(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val context = requireContext(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val certType = call.argument<Int>("certType") ?: 0

        if (msspId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        // Maps the integer argument to an enum by ordinal and clamps it into range. With three
        // CertType values, -1 selects index 0 and 9 selects index 2.
        val typeEnum = CertType.values()[certType.coerceIn(0, CertType.values().size - 1)]
        cossApi?.getCert(context, msspId, typeEnum) { sdkResult ->
            val resultMap = basicResultMap(sdkResult)
            // userCertMap is converted for the codec (its CertType keys become their names). The
            // map is always present, empty when the member is missing.
            val certInfo = toFlutterValue(readMember(sdkResult, "userCertMap")) ?: emptyMap<String, Any>()
            resultMap["certInfo"] = mapOf("userCertMap" to certInfo)
            result.success(resultMap)
        }
    }

    /**
     * Passes an empty pin when none is given and replies with the signResultMap fields from the
     * challengeSign callback.
     */
    private fun handleSignChallenge(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val pin = call.argument<String>(PARAM_PIN) ?: ""
        val isBackPin = call.argument<Boolean>(PARAM_IS_BACK_PIN) ?: false

        if (msspId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        cossApi?.challengeSign(activity, msspId, pin, isBackPin) { sdkResult ->
            result.success(signResultMap(sdkResult))
        }
    }

    /**
     * The signImgType ordinal is clamped the same way as certType, and the image is read from
     * signImageSrc, then signPic, then imageSrc.
     */
    private fun handleSetSignPic(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val signImgType = call.argument<Int>("signImgType") ?: 0

        if (msspId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        val typeEnum = SetSignImgType.values()[signImgType.coerceIn(0, SetSignImgType.values().size - 1)]
        cossApi?.setSignatureImage(activity, msspId, typeEnum) { sdkResult ->
            val resultMap = basicResultMap(sdkResult)
            // readStringMember tries the names in order and stops at the first member that exists,
            // even when that member's value is null.
            resultMap["signImageSrc"] = readStringMember(sdkResult, "signImageSrc", "signPic", "imageSrc") ?: ""
            result.success(resultMap)
        }
    }

    /**
     * Logs the arguments and context state before validating msspId, so even a rejected call
     * leaves a trace when logging is on.
     */
    private fun handleGetSignPic(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val signImgId = call.argument<String>("signImgId") ?: ""

        logI("[getSignPic] handleGetSignPic called")
        logI("[getSignPic] flutterArgs.msspId=$msspId")
        logI("[getSignPic] flutterArgs.signImgId=$signImgId")
        logI("[getSignPic] cossApiAvailable=${cossApi != null}")
        logI("[getSignPic] activityContextAvailable=${activityContext != null}")
        logI("[getSignPic] activityClass=${activity.javaClass.name}")
        logI("[getSignPic] pluginContextClass=${pluginContext?.javaClass?.name ?: "null"}")
        logI("[getSignPic] sdkContextClass=${activity.javaClass.name}")

        if (msspId.isNullOrEmpty()) {
            logE("[getSignPic] 缺少必要参数：$PARAM_MSSP_ID")
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        // Catches Throwable, not only Exception, for the synchronous part of getSignPic, and sends
        // the stack trace as the error details.
        try {
            if (cossApi == null) {
                logE("[getSignPic] cossApi 为空，无法继续调用原生 SDK")
            }
            logI("[getSignPic] 即将调用 cossApi.getSignPic(activity, $msspId, $signImgId)")
            cossApi?.getSignPic(activity, msspId, signImgId) { sdkResult ->
                val resultMap = basicResultMap(sdkResult)
                // Each of the three names is read separately so that all of them can be logged.
                // The reply uses the first non-null value in the order signImageSrc, signPic,
                // imageSrc.
                val signImageSrcField = readStringMember(sdkResult, "signImageSrc")
                val signPicField = readStringMember(sdkResult, "signPic")
                val imageSrcField = readStringMember(sdkResult, "imageSrc")
                // 将签章图片数据添加到结果中
                resultMap["signImageSrc"] = signImageSrcField ?: signPicField ?: imageSrcField ?: ""

                logI("[getSignPic] sdkResult=$sdkResult")
                logI("[getSignPic] sdkField.signImageSrc=${describeValue(signImageSrcField)}")
                logI("[getSignPic] sdkField.signPic=${describeValue(signPicField)}")
                logI("[getSignPic] sdkField.imageSrc=${describeValue(imageSrcField)}")
                logI("[getSignPic] flutterPayload=$resultMap")

                // An empty image is only logged as an error; the reply is still a success map
                // whose isSuccess comes from errCode.
                if ((resultMap["signImageSrc"] as? String).isNullOrEmpty()) {
                    logE("[getSignPic] 原生回调成功但签章图片字段为空")
                }
                result.success(resultMap)
            }
        } catch (t: Throwable) {
            logE("[getSignPic] cossApi.getSignPic 同步抛出异常: ${t.javaClass.name}: ${t.message}", t)
            result.error(
                ERROR_CODE_SDK_EXCEPTION,
                "$ERROR_MSG_SDK_EXCEPTION: ${t.message ?: t.javaClass.simpleName}",
                Log.getStackTraceString(t)
            )
        }
    }

    /**
     * Converts stateType to a CossSetFingerType by clamped ordinal and returns certState next to
     * the basic fields.
     */
    private fun handleSetBiometricFunc(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val pin = call.argument<String>(PARAM_PIN) ?: ""
        val stateType = call.argument<Int>("stateType") ?: 0

        if (msspId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        val typeEnum = CossSetFingerType.values()[stateType.coerceIn(0, CossSetFingerType.values().size - 1)]
        cossApi?.setFingerStatus(activity, msspId, pin, typeEnum) { sdkResult ->
            val resultMap = basicResultMap(sdkResult)
            resultMap[KEY_CERT_STATE] = readStringMember(sdkResult, "certState") ?: ""
            result.success(resultMap)
        }
    }

    /**
     * getBioIDStatus is synchronous. A null SDK result still yields a reply with isSuccess true
     * and bioStatus false, through basicResultMap and the fallback.
     */
    private fun handleGetBiometricFunc(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val context = requireContext(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        // The default ordinal is 2, clamped like the others, so with fewer than three BioType
        // values it selects the last one.
        val bioType = call.argument<Int>("bioType") ?: 2

        if (msspId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        val typeEnum = BioType.values()[bioType.coerceIn(0, BioType.values().size - 1)]
        val sdkResult = cossApi?.getBioIDStatus(context, msspId, typeEnum)
        val resultMap = basicResultMap(sdkResult)
        // Only a Boolean value survives the cast; any other type or a missing member gives false.
        resultMap["bioStatus"] = readMember(sdkResult, "bioStatus", "status") as? Boolean ?: false
        result.success(resultMap)
    }

    /**
     * Builds the SDK query from the optional signListInfo map, logs it and replies from the
     * callback with the converted records under signList.
     */
    private fun handleGetSignList(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        if (msspId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        // A missing map is allowed; buildSignListInfo then uses page 1, size 20 and empty filters.
        val rawInfo = call.argument<Map<*, *>>("signListInfo")
        val signListInfo = buildSignListInfo(rawInfo)
        logSignListDebugRequest("getSignList", signListInfo)

        cossApi?.getSignList(activity, msspId, signListInfo) { sdkResult ->
            val resultMap = basicResultMap(sdkResult)
            // The unconverted list is kept only for the debug log. The reply uses the converted
            // copy, which is read again through the same member names.
            val rawRecords = readMember(sdkResult, "signList", "records")
            val records = toFlutterValue(
                readMember(sdkResult, "signList", "records")
            ) ?: emptyList<Any>()
            resultMap["signList"] = records
            Log.i(TAG, "[getSignList] sdkResult=$sdkResult")
            logSignListDebugRecords("getSignList", rawRecords, records)
            Log.i(TAG, "[getSignList] flutterPayload=$resultMap")
            result.success(resultMap)
        }
    }

    /**
     * Copies the Dart filter map into a SignListInfo. Numbers may arrive as numbers or numeric
     * strings, and text fields default to empty strings.
     */
    internal fun buildSignListInfo(rawInfo: Map<*, *>?): SignListInfo {
        val signListInfo = SignListInfo()

        signListInfo.pageNum = readInt(rawInfo, "pageNum") ?: 1
        signListInfo.pageSize = readInt(rawInfo, "pageSize") ?: 20
        signListInfo.beginDate = rawInfo?.get("beginDate")?.toString() ?: ""
        signListInfo.endDate = rawInfo?.get("endDate")?.toString() ?: ""
        signListInfo.title = rawInfo?.get("title")?.toString() ?: ""
        // descriptionStr takes precedence over description. Either one being absent or empty lets
        // the other through, for example {"description": "x"} sets "x".
        signListInfo.description = rawInfo?.get("descriptionStr")?.toString().orEmpty().ifEmpty {
            rawInfo?.get("description")?.toString() ?: ""
        }
        signListInfo.signType = rawInfo?.get("signType")?.toString() ?: ""
        signListInfo.authorizedUserName = rawInfo?.get("authorizedUserName")?.toString() ?: ""

        // signListType, which may be a name, wins over status. When neither parses, signListType
        // keeps whatever default the SignListInfo constructor set.
        val statusCode = readSignListType(rawInfo, "signListType")
            ?: readInt(rawInfo, "status")
        statusCode?.let {
            // Clamping keeps out-of-range codes valid: 7 selects the last SignListType and -3
            // selects the first.
            val enumIndex = it.coerceIn(0, SignListType.values().size - 1)
            signListInfo.signListType = SignListType.values()[enumIndex]
        }

        // jobDataType takes precedence over dataType, with the same clamping and the same
        // untouched default when both are missing.
        val jobDataTypeCode = readInt(rawInfo, "jobDataType")
            ?: readInt(rawInfo, "dataType")
        jobDataTypeCode?.let {
            val enumIndex = it.coerceIn(0, JobDataType.values().size - 1)
            signListInfo.jobDataType = JobDataType.values()[enumIndex]
        }

        return signListInfo
    }

    /**
     * Fills AuthorizerSignListInfo with the same paging and text defaults as buildSignListInfo,
     * but status is copied as a string and not mapped to an enum.
     */
    internal fun buildAuthorizerSignListInfo(rawInfo: Map<*, *>?): AuthorizerSignListInfo {
        val authorizerSignListInfo = AuthorizerSignListInfo()

        authorizerSignListInfo.pageNum = readInt(rawInfo, "pageNum") ?: 1
        authorizerSignListInfo.pageSize = readInt(rawInfo, "pageSize") ?: 20
        authorizerSignListInfo.beginDate = rawInfo?.get("beginDate")?.toString() ?: ""
        authorizerSignListInfo.endDate = rawInfo?.get("endDate")?.toString() ?: ""
        authorizerSignListInfo.title = rawInfo?.get("title")?.toString() ?: ""
        authorizerSignListInfo.description = rawInfo?.get("descriptionStr")?.toString().orEmpty().ifEmpty {
            rawInfo?.get("description")?.toString() ?: ""
        }
        // authorizerId is assigned only when non-empty, so an absent value leaves the object's own
        // default in place.
        rawInfo?.get("authorizerId")?.toString().orEmpty()
            .takeIf { it.isNotEmpty() }
            ?.let { authorizerSignListInfo.authorizerId = it }
        authorizerSignListInfo.status = rawInfo?.get("status")?.toString() ?: ""

        val jobDataTypeCode = readInt(rawInfo, "jobDataType")
            ?: readInt(rawInfo, "dataType")
        jobDataTypeCode?.let {
            val enumIndex = it.coerceIn(0, JobDataType.values().size - 1)
            authorizerSignListInfo.jobDataType = JobDataType.values()[enumIndex]
        }

        return authorizerSignListInfo
    }

    /**
     * Accepts Int, any other Number (truncated, so 3.9 gives 3) or a numeric string ("12" gives
     * 12). Strings such as "3.9" or "abc", and other types, give null.
     */
    private fun readInt(rawInfo: Map<*, *>?, key: String): Int? =
        when (val value = rawInfo?.get(key)) {
            is Int -> value
            is Number -> value.toInt()
            is String -> value.toIntOrNull()
            else -> null
        }

    /**
     * Trims the text and uppercases it with Locale.ROOT, then maps known names to the ordinals
     * used with SignListType. For example, " unsign" gives 3, "FINISH" gives 0, "2" gives 2, and
     * an unknown word gives null.
     */
    private fun readSignListType(rawInfo: Map<*, *>?, key: String): Int? =
        when (val value = rawInfo?.get(key)) {
            is String -> when (value.trim().uppercase(Locale.ROOT)) {
                "REFUSE" -> 4
                "UNSIGN" -> 3
                "ALL" -> 2
                "EXPIRE" -> 1
                "FINISH" -> 0
                else -> value.toIntOrNull()
            }
            else -> readInt(rawInfo, key)
        }

    /**
     * The time argument defaults to 0 and is passed to setAutoSignTime unchanged, without range
     * checks.
     */
    private fun handleSetAutoSignTime(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val context = requireContext(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val timeMin = call.argument<Int>("time") ?: 0

        if (msspId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        cossApi?.setAutoSignTime(context, msspId, timeMin) { sdkResult ->
            result.success(basicResultMap(sdkResult))
        }
    }

    /**
     * Old and new PIN default to empty strings. The reply always carries pin and certState, with
     * empty strings when the SDK has none.
     */
    private fun handleModifyUserPin(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val oldPin = call.argument<String>("oldPin") ?: ""
        val newPin = call.argument<String>("newPin") ?: ""
        val isBackPin = call.argument<Boolean>(PARAM_IS_BACK_PIN) ?: false

        if (msspId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        cossApi?.modifyPin(activity, msspId, oldPin, newPin, isBackPin) { sdkResult ->
            val resultMap = basicResultMap(sdkResult)
            resultMap[KEY_CERT_STATE] = readStringMember(sdkResult, "certState") ?: ""
            resultMap["pin"] = readStringMember(sdkResult, "pin") ?: ""
            result.success(resultMap)
        }
    }

    /**
     * Only requires an initialized SDK, not an Activity or Context, and passes a CertOptions built
     * with its default constructor.
     */
    private fun handleCreateSslChannel(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return

        val url = call.argument<String>("url") ?: ""
        val hints = call.argument<Int>("hints") ?: 0
        call.argument<Int>("flags") ?: 0
        val certOption = CertOptions()

        cossApi?.createSSLChannel(url, hints, certOption) { sdkResult ->
            result.success(basicResultMap(sdkResult))
        }
    }

    /**
     * The two method names share one implementation and one argument set: authCode and pin.
     */
    private fun handleReqCert(call: MethodCall, result: MethodChannel.Result) {
        // 转发至 authCode 版本实现
        handleReqCertWithAuthCode(call, result)
    }

    /**
     * Both authCode and pin must be non-empty, and one combined message covers either being
     * missing.
     */
    private fun handleReqCertWithCheckUser(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val authCode = call.argument<String>("authCode")
        val pin = call.argument<String>(PARAM_PIN)

        if (authCode.isNullOrEmpty() || pin.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：authCode或pin", null)
            return
        }

        cossApi?.reqCertWithPinCheckUserInfo(activity, authCode, pin) { sdkResult ->
            val resultMap = basicResultMap(sdkResult)
            resultMap["certName"] = readStringMember(sdkResult, "name") ?: ""
            resultMap[KEY_CERT_STATE] = readStringMember(sdkResult, "certState") ?: ""
            // Tries msspID first, then msspId. Because the lookup ignores case, both resolve to
            // the same getter.
            resultMap["msspId"] = readStringMember(sdkResult, "msspID", "msspId") ?: ""
            result.success(resultMap)
        }
    }

    /**
     * The caller's signJobId is passed to signResultMap, so the reply echoes it even if the SDK
     * result holds a different or no job id.
     */
    private fun handleSignWithComment(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val signJobId = call.argument<String>(KEY_SIGN_JOB_ID)
        val pin = call.argument<String>(PARAM_PIN) ?: ""
        val isBackPin = call.argument<Boolean>(PARAM_IS_BACK_PIN) ?: false

        if (msspId.isNullOrEmpty() || signJobId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：msspId或signJobId", null)
            return
        }

        cossApi?.signWithComment(activity, msspId, signJobId, pin, isBackPin) { sdkResult ->
            result.success(signResultMap(sdkResult, signJobId))
        }
    }

    /**
     * msspId is the only required argument. An absent signJobIds list is sent to the SDK as an
     * empty list.
     */
    private fun handleBatchSign(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val pin = call.argument<String>(PARAM_PIN) ?: ""
        val isBackPin = call.argument<Boolean>(PARAM_IS_BACK_PIN) ?: false
        val signJobIdsRaw = call.argument<List<Any?>>("signJobIds") ?: emptyList<Any?>()
        // Each element becomes its toString(), so numeric ids become text and a null element
        // becomes the string "null".
        val signJobIds = signJobIdsRaw.map { it.toString() }.toList()

        if (msspId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        // The SDK receives a fresh ArrayList, so it never holds the list decoded from the channel.
        cossApi?.batchSign(activity, msspId, pin, ArrayList(signJobIds), isBackPin) { sdkResult ->
            val resultMap = basicResultMap(sdkResult)
            resultMap["pin"] = readStringMember(sdkResult, "pin") ?: ""
            resultMap[KEY_CERT_STATE] = readStringMember(sdkResult, "certState") ?: ""
            // The per-job results are read from userSignDataFinishResList or signatureList and
            // converted. A missing list becomes an empty list.
            resultMap["userSignDataFinishResList"] =
                toFlutterValue(readMember(sdkResult, "userSignDataFinishResList", "signatureList")) ?: emptyList<Any>()
            result.success(resultMap)
        }
    }

    /**
     * msspId and signJobId are required, while an absent reason is sent as an empty string.
     */
    private fun handleSetSignJobIdRefused(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val signJobId = call.argument<String>(KEY_SIGN_JOB_ID)
        val reason = call.argument<String>("reason") ?: ""

        if (msspId.isNullOrEmpty() || signJobId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：msspId或signJobId", null)
            return
        }

        cossApi?.cossSetSignJobIDRefused(activity, msspId, signJobId, reason) { sdkResult ->
            result.success(basicResultMap(sdkResult))
        }
    }

    /**
     * autoSignStatus maps to AutoSignStatus by clamped ordinal. endTime is passed through as text,
     * empty when absent.
     */
    private fun handleSetAutoSignStatus(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val pin = call.argument<String>(PARAM_PIN) ?: ""
        val autoSignStatus = call.argument<Int>("autoSignStatus") ?: 0
        val endTime = call.argument<String>("endTime") ?: ""

        if (msspId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        val autoStatusEnum = AutoSignStatus.values()[autoSignStatus.coerceIn(0, AutoSignStatus.values().size - 1)]
        cossApi?.cossSetAutoSignStatus(activity, msspId, pin, autoStatusEnum, endTime) { sdkResult ->
            result.success(basicResultMap(sdkResult))
        }
    }

    /**
     * An empty keyword is sent when none is given, and the SDK decides how it matches.
     */
    private fun handleQueryDepartmentUser(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val usernameKeyword = call.argument<String>("usernameKeyword") ?: ""

        if (msspId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        cossApi?.cossQueryDepartmentUser(activity, msspId, usernameKeyword) { sdkResult ->
            val resultMap = basicResultMap(sdkResult)
            // Records are looked up under four member names in order, and a missing list becomes
            // an empty list under records.
            val records = toFlutterValue(
                readMember(sdkResult, "cossQueryAuthorizeInfos", "records", "userList", "authorList")
            ) ?: emptyList<Any>()
            resultMap["records"] = records
            result.success(resultMap)
        }
    }

    /**
     * name, mobile and endTime default to empty strings. The reply adds businessId, which the Dart
     * side can pass to updateAuthor.
     */
    private fun handleAddAuthorization(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val name = call.argument<String>("name") ?: ""
        val mobile = call.argument<String>("mobile") ?: ""
        val endTime = call.argument<String>("endTime") ?: ""

        if (msspId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        cossApi?.cossAddAuthorization(activity, msspId, name, mobile, endTime) { sdkResult ->
            val resultMap = basicResultMap(sdkResult)
            resultMap["businessId"] = readStringMember(sdkResult, "businessId") ?: ""
            result.success(resultMap)
        }
    }

    /**
     * Replies with two converted lists, dataList and othersList, plus paging values copied only
     * when the SDK exposes them.
     */
    private fun handleQueryAuthorList(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val authorizationStatus = call.argument<Int>("authorizationStatus") ?: 0

        if (msspId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        val statusEnum = AuthorizationStatus.values()[authorizationStatus.coerceIn(0, AuthorizationStatus.values().size - 1)]
        cossApi?.cossQueryAuthorList(activity, msspId, statusEnum) { sdkResult ->
            val resultMap = basicResultMap(sdkResult)
            val dataList = toFlutterValue(
                readMember(sdkResult, "records", "authorList", "dataList")
            ) ?: emptyList<Any>()
            resultMap["dataList"] = dataList
            resultMap["othersList"] = toFlutterValue(readMember(sdkResult, "othersList")) ?: emptyList<Any>()

            // Paging values are put into the reply without conversion, and only when non-null, so
            // their keys may be absent from the map.
            readMember(sdkResult, "tPage", "tpage")
                ?.let { resultMap["tPage"] = it }
            readMember(sdkResult, "tPageSize")
                ?.let { resultMap["tPageSize"] = it }
            readMember(sdkResult, "tTotalPage", "ttotalPage")
                ?.let { resultMap["tTotalPage"] = it }
            readMember(sdkResult, "sPage")
                ?.let { resultMap["sPage"] = it }
            readMember(sdkResult, "sPageSize", "spageSize")
                ?.let { resultMap["sPageSize"] = it }
            readMember(sdkResult, "sTotalPage", "stotalPage")
                ?.let { resultMap["sTotalPage"] = it }
            result.success(resultMap)
        }
    }

    /**
     * authorizationStatus maps to UpdateAuthStatus by clamped ordinal, a different enum from the
     * one used when querying.
     */
    private fun handleUpdateAuthor(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val authorizationStatus = call.argument<Int>("authorizationStatus") ?: 0
        val businessId = call.argument<String>("businessId") ?: ""
        val endTime = call.argument<String>("endTime") ?: ""

        if (msspId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        val statusEnum = UpdateAuthStatus.values()[authorizationStatus.coerceIn(0, UpdateAuthStatus.values().size - 1)]
        cossApi?.cossUpdateAuthor(activity, msspId, statusEnum, businessId, endTime) { sdkResult ->
            result.success(basicResultMap(sdkResult))
        }
    }

    /**
     * All three ids are required, and one generic message covers any of them being missing.
     */
    private fun handleAuthorizeSign(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        val signJobId = call.argument<String>(KEY_SIGN_JOB_ID)
        val authorizerId = call.argument<String>("authorizerId")

        if (msspId.isNullOrEmpty() || signJobId.isNullOrEmpty() || authorizerId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数", null)
            return
        }

        cossApi?.cossAuthorizeSign(activity, msspId, signJobId, authorizerId) { sdkResult ->
            result.success(signResultMap(sdkResult, signJobId))
        }
    }

    /**
     * Mirrors handleGetSignList using the authorizerSignListInfo argument map, but returns the
     * converted list under records.
     */
    private fun handleAuthorizerSignList(call: MethodCall, result: MethodChannel.Result) {
        if (!requireInitialized(result)) return
        val activity = requireActivity(result) ?: return

        val msspId = call.argument<String>(PARAM_MSSP_ID)
        if (msspId.isNullOrEmpty()) {
            result.error(ERROR_CODE_MISSING_PARAMS, "缺少必要参数：$PARAM_MSSP_ID", null)
            return
        }

        val rawInfo = call.argument<Map<*, *>>("authorizerSignListInfo")
        val authorizerSignListInfo = buildAuthorizerSignListInfo(rawInfo)
        logSignListDebugRequest("authorizerSignList", authorizerSignListInfo)

        cossApi?.cossAuthorizerSignList(activity, msspId, authorizerSignListInfo) { sdkResult ->
            val resultMap = basicResultMap(sdkResult)
            // Records are tried under four member names, and the first member that exists is used
            // even when its value is null.
            val rawRecords = readMember(sdkResult, "records", "signList", "authorList", "dataList")
            val records = toFlutterValue(rawRecords) ?: emptyList<Any>()
            resultMap["records"] = records
            Log.i(TAG, "[authorizerSignList] sdkResult=$sdkResult")
            logSignListDebugRecords("authorizerSignList", rawRecords, records)
            Log.i(TAG, "[authorizerSignList] flutterPayload=$resultMap")
            result.success(resultMap)
        }
    }
}
