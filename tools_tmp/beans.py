exec(open('gen.py').read())
B='cn.org.bjca.signet.coss.bean.'
bean('bean','CossResultBase',[('String','errCode'),('String','errMsg'),('String','certState')],doc='Code, message and certificate state that every result of the SDK carries.')
bean('bean','CossSignResult',[('String','cert'),('String','signature'),('String','signId')],ext='CossResultBase')
bean('bean','CossSignPinResult',[('String','pin')],ext='CossSignResult')
bean('bean','SignatureInfo',[('String','signJobId'),('String','signature')],doc='One signed job of a batch.')
bean('bean','CossBatchSignResult',[('String','pin'),('List<SignatureInfo>','signatureList')],ext='CossResultBase',imports=['java.util.List'])
bean('bean','CossClearCertResult',[],ext='CossResultBase')
bean('bean','CossCreateSSLChannelResult',[('String','sslUrl')],ext='CossResultBase')
bean('bean','CossGetBioStatusResult',[('boolean','bioStatus')],ext='CossResultBase')
bean('bean','CossGetCertResult',[('HashMap<CertType, String>','certMap')],ext='CossResultBase',imports=['java.util.HashMap','cn.org.bjca.signet.coss.enums.CertType'])
bean('bean','CossGetSignListResult',[('List<SignData>','signList')],ext='CossResultBase',imports=['java.util.List'])
bean('bean','CossGetSignPicResult',[('String','signPic')],ext='CossResultBase')
bean('bean','CossGetUserListResult',[('HashMap<String, String>','userListMap')],ext='CossResultBase',imports=['java.util.HashMap'])
bean('bean','CossGetUserStateResult',[('String','userStateCode')],ext='CossResultBase')
bean('bean','CossModifyPinResult',[('String','pin')],ext='CossResultBase')
bean('bean','CossReqCertResult',[('String','msspID'),('String','name')],ext='CossResultBase')
bean('bean','CossUploadSignatureResult',[('String','image'),('String','signImgId')],ext='CossResultBase')
bean('bean','AuthorizerSignListInfo',[('int','pageNum'),('int','pageSize'),('String','beginDate'),('String','endDate'),('String','title'),('String','description'),('String','authorizerId'),('String','status'),('JobDataType','jobDataType')],imports=['cn.org.bjca.signet.coss.enums.JobDataType'],tostr=False,doc='Query of the sign jobs an authorizer handed to the user.')
cbs=[('CossAddAuthorizationCallBack','onAddAuthorizationResult(CossAddAuthorizationResult result)'),
('CossAuthorizeSignCallBack','onAuhthorizeSignResult(CossAuthorizedSignResult result)'),
('CossBatchSignCallBack','onCossBatchSignResult(CossBatchSignResult result)'),
('CossCertProcessCenterCallBack','onCertProcessCenterResult(CossResultBase result)'),
('CossCreateSSLChannelCallBack','onCreateSSLChannelResult(CossCreateSSLChannelResult result)'),
('CossGetCertCallBack','onGetCert(CossGetCertResult result)'),
('CossGetSignPicCallBack','onCossGetSignPicResult(CossGetSignPicResult result)'),
('CossGetSignatureTaskListCallBack','onGetSignatureTaskList(CossGetSignListResult result)'),
('CossGetUserStateCallBack','onGetUserState(CossGetUserStateResult result)'),
('CossModifyPinCallBack','onModifyPinResult(CossModifyPinResult result)'),
('CossQueryAuthorListCallBack','onQueryAuthorListResult(CossQueryAuthorListResult result)'),
('CossQueryAuthorizeListCallBack','onQueryResult(CossQueryAuthorizeListResult result)'),
('CossRefuseSignJobIDCallBack','onRefuseResult(CossResultBase result)'),
('CossReqCertCallBack','onCossReqCert(CossReqCertResult result)'),
('CossSetAutoSignStatusCallBack','onSetAutoSignResult(CossResultBase result)'),
('CossSetAutoSignTimeCallBack','onCossSetAutoSignTimeResult(CossResultBase result)'),
('CossSetFingerCallBack','onSetFinger(CossResultBase result)'),
('CossSignCallBack','onCossSign(CossSignResult result)'),
('CossSignPinCallBack','onCossSignPin(CossSignPinResult result)'),
('CossUpdateAuthorCallBack','onUpdateAuthorResult(CossResultBase result)'),
('CossUploadSignatureImageCallBack','onUploadSignatureImage(CossUploadSignatureResult result)')]
for n,m in cbs:
    t=m[m.index('(')+1:].split()[0]
    iface('interfaces',n,[m],imports=[B+t])
C='cn.org.bjca.signet.coss.impl.callback.'
iface('impl.callback','ResultCallBack',['onError(CossResultBase result)','onResult(Object result)'],imports=[B+'CossResultBase'],doc='What SignetCossApiActivity reports to CossApiCore: errors as CossResultBase, results as the typed bean.')
iface('impl.callback','NetworkCallback',['onChecked(boolean isSuccess)'])
iface('impl.callback','SignCallback',['showProgress()','hideProgress()','onSignSuccess(String signature, String cert, String signId, String pin)','onError(String errCode, String errMsg)','onCertState(boolean certUpdate)','onTokenFailed(String errCode, String errMsg)'])
iface('impl.callback','CertStateCallback',['onError(String errCode, String errMsg)','onResult(boolean updated)'])
iface('impl.callback','FingerprintCallback',['onCancel()','onSuccess(String pin)','onFallback()','onError(String errMsg)'])
iface('impl.callback','TokenCallback',['onTokenReady(boolean certStateFlag, String token)','onTokenFailed(String errCode, String errMsg)','onError(String errCode, String errMsg)'])
iface('impl.callback','ResponseCallback<T>',[])
