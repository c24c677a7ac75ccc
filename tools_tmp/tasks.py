import os
base='/work/wt/coss-sdk/src/main/java/cn/org/bjca/signet/coss/impl/flow/'
def task(name, doc, ctor_extra, fields, path, resp, req_body, res_body, imports):
    imps=sorted(set(['cn.org.bjca.signet.coss.bean.CossResultBase','cn.org.bjca.signet.coss.impl.activity.SignetCossApiActivity',
        'cn.org.bjca.signet.coss.impl.bean.protocol.CossRequestBase','cn.org.bjca.signet.coss.impl.bean.protocol.'+resp]+imports))
    s='package cn.org.bjca.signet.coss.impl.flow;\n\n'+''.join('import %s;\n'%i for i in imps if not i.startswith('java'))
    j=[i for i in imps if i.startswith('java')]
    if j: s+='\n'+''.join('import %s;\n'%i for i in j)
    s+='\n/**\n * %s\n */\npublic class %s extends ServerTask<%s> {\n'%(doc,name,resp)
    for t,n in fields: s+='\n    private %s %s;\n'%(t,n)
    params=''.join(', %s %s'%(t,n) for t,n in ctor_extra)
    s+='\n    public %s(SignetCossApiActivity activity, String msspId%s) {\n        super(activity, msspId, "%s", %s.class);\n'%(name,params,path,resp)
    for t,n in fields: s+='        this.%s = %s;\n'%(n,n)
    s+='    }\n\n    @Override\n    CossRequestBase request() {\n'+req_body+'    }\n\n    @Override\n    CossResultBase result(%s response) {\n'%resp+res_body+'    }\n}\n'
    open(base+name+'.java','w').write(s)

task('SignListTask','The user\'s sign jobs by type and page (reqCode 15, "signListInfo").',[],[],'/mobile/v1/signList','SignListResponse','''        SignListInfo info = (SignListInfo) activity.getIntent().getSerializableExtra("signListInfo");
        SignListRequest request = new SignListRequest();
        request.setPageNum(info.getPageNum());
        request.setPageSize(info.getPageSize());
        request.setBeginDate(info.getBeginDate());
        request.setEndDate(info.getEndDate());
        request.setSignListType(info.getSignListType());
        request.setTitle(info.getTitle());
        request.setDescription(info.getDescription());
        request.setJobDataType(info.getJobDataType());
        request.setSignType(info.getSignType());
        request.setAuthorizedUserName(info.getAuthorizedUserName());
        return request;
''','''        CossGetSignListResult result = new CossGetSignListResult();
        result.setSignList(response.getData().getSignList());
        return result;
''',['cn.org.bjca.signet.coss.bean.SignListInfo','cn.org.bjca.signet.coss.bean.CossGetSignListResult','cn.org.bjca.signet.coss.impl.bean.protocol.SignListRequest'])

task('AuthorizerSignListTask','The sign jobs an authorizer handed to the user (reqCode 29).',[('AuthorizerSignListInfo','info')],[('AuthorizerSignListInfo','info')],'/mobile/v1/authorizerSignList','SignListResponse','''        SignListRequest request = new SignListRequest();
        request.setPageNum(info.getPageNum());
        request.setPageSize(info.getPageSize());
        request.setBeginDate(info.getBeginDate());
        request.setEndDate(info.getEndDate());
        request.setTitle(info.getTitle());
        request.setDescription(info.getDescription());
        request.setAuthorizerId(info.getAuthorizerId());
        request.setStatus(info.getStatus());
        request.setJobDataType(info.getJobDataType());
        return request;
''','''        CossGetSignListResult result = new CossGetSignListResult();
        result.setSignList(response.getData().getSignList());
        return result;
''',['cn.org.bjca.signet.coss.bean.AuthorizerSignListInfo','cn.org.bjca.signet.coss.bean.CossGetSignListResult','cn.org.bjca.signet.coss.impl.bean.protocol.SignListRequest'])

task('RefuseSignJob','Refuses a sign job (reqCode 22).',[('String','signJobId'),('String','reason')],[('String','signJobId'),('String','reason')],'/mobile/v1/refuseSignJob','BaseResponse','''        RefuseSignJobRequest request = new RefuseSignJobRequest();
        request.setSignJobId(signJobId);
        request.setRefuseReason(reason);
        return request;
''','''        return new CossResultBase();
''',['cn.org.bjca.signet.coss.impl.bean.protocol.RefuseSignJobRequest'])

task('AutoSignTask','Starts, updates or closes automatic signing (reqCode 23).',[('String','pin'),('String','autoSignStatus'),('String','endTime')],[('String','autoSignStatus'),('String','endTime')],'/mobile/v1/setAutoSign','BaseResponse','''        SetAutoSignRequest request = new SetAutoSignRequest();
        request.setOperateType(autoSignStatus);
        request.setEndTime(endTime);
        return request;
''','''        return new CossResultBase();
''',['cn.org.bjca.signet.coss.impl.bean.protocol.SetAutoSignRequest'])

task('AutoSignTimeTask','Sets the automatic signing time (reqCode 17, "autoSignTime").',[],[],'/mobile/v1/setAutoSignTime','BaseResponse','''        SignJobRequest request = new SignJobRequest();
        request.setAutoSignTime(activity.getIntent().getStringExtra("autoSignTime"));
        return request;
''','''        return new CossResultBase();
''',['cn.org.bjca.signet.coss.impl.bean.protocol.SignJobRequest'])

task('UserStateTask',"The user's state on the server (reqCode 11).",[],[],'/mobile/v1/userState','BaseResponse','''        return new SignJobRequest();
''','''        CossGetUserStateResult result = new CossGetUserStateResult();
        result.setUserStateCode(String.valueOf(((Map) response.getData()).get("userStateCode")));
        return result;
''',['cn.org.bjca.signet.coss.bean.CossGetUserStateResult','cn.org.bjca.signet.coss.impl.bean.protocol.SignJobRequest','java.util.Map'])

task('SignPicTask','A signature picture by its id (reqCode 14, "signImgId").',[],[],'/mobile/v1/getSignPic','BaseResponse','''        SignJobRequest request = new SignJobRequest();
        request.setSignImgId(activity.getIntent().getStringExtra("signImgId"));
        return request;
''','''        CossGetSignPicResult result = new CossGetSignPicResult();
        result.setSignPic(String.valueOf(((Map) response.getData()).get("signPic")));
        return result;
''',['cn.org.bjca.signet.coss.bean.CossGetSignPicResult','cn.org.bjca.signet.coss.impl.bean.protocol.SignJobRequest','java.util.Map'])

task('DepartmentUserQuery','Users of the department, by name keyword (reqCode 24).',[('String','usernameKeyword')],[('String','usernameKeyword')],'/mobile/v1/departmentUsers','BaseResponse','''        QueryDerpartmentUserRequest request = new QueryDerpartmentUserRequest();
        request.setUsernameKeyword(usernameKeyword);
        return request;
''','''        CossQueryAuthorizeListResult result = new CossQueryAuthorizeListResult();
        result.setCossQueryAuthorizeInfos(JsonUtils.parseInfoList(String.valueOf(response.getData())));
        return result;
''',['cn.org.bjca.signet.coss.bean.CossQueryAuthorizeListResult','cn.org.bjca.signet.coss.impl.bean.protocol.QueryDerpartmentUserRequest','cn.org.bjca.signet.coss.impl.utils.JsonUtils'])

task('AuthorListQuery','Authorizations given by and to the user, by status (reqCode 26).',[('String','status'),('int','tPage'),('int','tPageSize'),('int','sPage'),('int','sPageSize')],[('String','status'),('int','tPage'),('int','tPageSize'),('int','sPage'),('int','sPageSize')],'/mobile/v1/queryAuthorList','QueryAuthorListResponse','''        QueryAuthorListRequest request = new QueryAuthorListRequest();
        request.setStatus(status);
        request.settPage(tPage);
        request.settPageSize(tPageSize);
        request.setsPage(sPage);
        request.setsPageSize(sPageSize);
        return request;
''','''        QueryAuthorData data = response.getData();
        CossQueryAuthorListResult result = new CossQueryAuthorListResult();
        result.setDataList(data.getDataList());
        result.setOthersList(data.getOthersList());
        result.setsPage(data.getSpage());
        result.setsPageSize(data.getSpageSize());
        result.setsTotalPage(data.getStotalPage());
        result.settPage(data.getTpage());
        result.settPageSize(data.getTpageSize());
        result.settTotalPage(data.getTtotalPage());
        return result;
''',['cn.org.bjca.signet.coss.bean.CossQueryAuthorListResult','cn.org.bjca.signet.coss.impl.bean.protocol.QueryAuthorData','cn.org.bjca.signet.coss.impl.bean.protocol.QueryAuthorListRequest'])
