exec(open('gen.py').read())
P='impl.bean.protocol'
def req(n,f,doc=None,imports=()): bean(P,n,f,ext='CossRequestBase',ser=False,tostr=False,doc=doc,imports=imports)
def data(n,f,doc=None,imports=()): bean(P,n,f,ser=False,tostr=False,doc=doc,imports=imports)
def resp(n,t,doc=None,imports=()):
    path=base+P.replace('.','/')+'/'+n+'.java'
    imp=''.join('import %s;\n'%i for i in imports)
    open(path,'w').write('package cn.org.bjca.signet.coss.%s;\n\n%s%s/**\n * %s\n */\npublic class %s extends BaseResponse<%s> {\n}\n'%(P,imp,'\n' if imp else '',doc or 'Envelope whose data is '+t+'.',n,t))
path=base+P.replace('.','/')+'/BaseResponse.java'
open(path,'w').write('''package cn.org.bjca.signet.coss.impl.bean.protocol;

/**
 * The server's envelope: status 200 is success, any other status is an error with its message.
 */
public class BaseResponse<T> {

    private int status;

    private String message;

    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
''')
req('AddAuthorizationRequest',[('String','name'),('String','mobile'),('String','endTime')])
req('AskForCertRequest',[('String','userId'),('String','appId'),('String','keyId')],doc='Identifies a device key: used for askForCert and to fetch an access token.')
data('AskForCertData',[('String','certStatus'),('String','cert')])
resp('AskForCertResponse','AskForCertData')
data('ChallengePinData',[('String','algoPolicy'),('String','signType'),('String','data'),('String','signParame'),('String','dataType'),('String','chalPinId')],doc='What the client signs its half of: a PIN challenge or a sign job.')
resp('ChallengePinResponse','ChallengePinData')
req('CossSignFinishRequest',[('String','clientSignature'),('String','signJobId'),('String','signImg')])
data('SignFinishData',[('String','signature')])
resp('CossSignFinishResponse','SignFinishData')
req('CossBatchSignRequest',[('String','chalPinId'),('ArrayList<String>','signJobList')],imports=['java.util.ArrayList'])
data('CossBatchSignData',[('List<SignatureInfo>','signDataList')],imports=['java.util.List','cn.org.bjca.signet.coss.bean.SignatureInfo'])
resp('CossBatchSignResponse','CossBatchSignData')
resp('ServerSignResponse','List<String>',imports=['java.util.List'])
data('CertPolicy',[('String','algoPolicy'),('String','signType')])
data('CossAppPolicy',[('List<CertPolicy>','certPolicys')],imports=['java.util.List'],doc='Which certificates an app needs (stored as APP_POLICY).')
req('CheckAuthCodeRequest',[('String','authCode'),('String','name'),('String','idNo'),('String','idType'),('String','clientPubKey')],doc='Activation code check, and with clientPubKey the certificate request.')
data('RegisterData',[('String','userId'),('String','userName'),('String','algoVersion'),('CossAppPolicy','appPolicy'),('String','keyId'),('String','accessToken'),('String','certStatus'),('String','cert')])
resp('RegisterResponse','RegisterData')
data('TokenData',[('String','accessToken'),('boolean','certUpdate')])
resp('TokenResponse','TokenData')
req('SignJobRequest',[('String','signJobId'),('String','chalPinId'),('String','factor'),('String','autoSignTime'),('String','signImgId'),('String','signImg')],doc='Requests that name one sign job, PIN change, auto-sign time or signature picture.')
req('SignListRequest',[('int','pageNum'),('int','pageSize'),('String','beginDate'),('String','endDate'),('SignListType','signListType'),('String','title'),('String','description'),('JobDataType','jobDataType'),('String','signType'),('String','authorizedUserName'),('String','authorizerId'),('String','status')],imports=['cn.org.bjca.signet.coss.enums.JobDataType','cn.org.bjca.signet.coss.enums.SignListType'],doc='Sign list query, of the user (SignListInfo) or of an authorizer (AuthorizerSignListInfo).')
data('SignListData',[('int','total'),('List<SignData>','signList')],imports=['java.util.List','cn.org.bjca.signet.coss.bean.SignData'])
resp('SignListResponse','SignListData')
bean('impl.bean.protocol.gateway','CertOptions',[('String','caFile'),('String','signCertFile'),('String','signKeyFile'),('String','encCertFile'),('String','encKeyFile')],ser=False,tostr=False,doc='Certificates of the secure channel, as the gateway library reads them from JSON.')
bean('impl.bean.protocol.gateway','InitData',[('String','host'),('int','port'),('String','localIP'),('int','localPort'),('int','flags'),('CertOptions','certOptions')],ser=False,tostr=False)
bean('impl.bean','CossQRContent',[('String','o')],ser=False,tostr=False)
bean('impl.bean','CossQrIdContent',[('String','data')],ser=False,tostr=False)
