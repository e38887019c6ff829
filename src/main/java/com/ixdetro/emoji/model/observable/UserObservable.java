/*
 * Wraps the two user calls, session check and QQ login, as Rx Observables. Each method creates a
 * Retrofit UserService from the shared factory, subscribes on the io scheduler and maps the
 * RootBean reply through BaseFun1. qqLogin also copies the session string and the user object out
 * of the reply's res map into a LoginResult, which callers read through its getters.
 */
package com.ixdetro.emoji.model.observable;

import com.google.gson.Gson;
import com.ixdetro.emoji.bean.RootBean;
import com.ixdetro.emoji.bean.UserBean;
import com.ixdetro.emoji.model.rxjava.BaseFun1;
import com.ixdetro.emoji.util.http.RetrofitFactory;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 用户相关的请求: 检查 session, QQ 登录. 请求都在 io 线程.
 */
public class UserObservable {

    /**
     * 检查当前 session; 服务器不认时以 BaseCodeException (code 4) 结束.
     */
    public static Observable<Void> validateSession() {
        // The plain BaseFun1 is used only for its handling of the reply, and the Void result
        // carries no data.
        return getService().validateSession()
                .subscribeOn(Schedulers.io())
                .map(new BaseFun1<RootBean, Void>());
    }

    /**
     * QQ 登录: 用 QQ 的 openid 和 access token 换服务器的 session 和用户信息.
     */
    public static Observable<LoginResult> qqLogin(String openid, String token) {
        return getService().qqLogin(openid, token)
                .subscribeOn(Schedulers.io())
                .map(new BaseFun1<RootBean, LoginResult>() {
                    @Override
                    public LoginResult call(RootBean rootBean) {
                        // Runs BaseFun1's own handling of the reply before any entry of res is
                        // read.
                        super.call(rootBean);
                        LoginResult result = new LoginResult();
                        // If the session entry is missing, getAsString is called on null and
                        // throws; map turns that into onError, so no LoginResult without a session
                        // is emitted.
                        result.session = rootBean.getRes().get("session").getAsString();
                        result.user = new Gson().fromJson(rootBean.getRes().get("user"), UserBean.class);
                        return result;
                    }
                });
    }

    public static UserService getService() {
        return RetrofitFactory.getInstance().create(UserService.class);
    }

    /**
     * 登录结果: session 和用户.
     */
    public static class LoginResult {
        private String session;
        private UserBean user;

        public String getSession() {
            return session;
        }

        public UserBean getUser() {
            return user;
        }
    }

    public interface UserService {
        @GET("user/validate")
        Observable<RootBean> validateSession();

        @POST("user/login/qq")
        Observable<RootBean> qqLogin(@Query("openid") String openid, @Query("token") String token);
    }
}
