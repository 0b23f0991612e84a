package com.ralbetec.jalnoren.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralbetec.jalnoren.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayRouteTest {
    @Test
    public void explore() {
        AppDriver app = PayApp.start(null);
        for (String r : new String[]{"isLogin", "getLoginInfo", "getUserInfo", "getHeaderInfo", "isMembers", "isRegularMembers", "isRegularMembersOverdue",
                "isSuperRegularMembers", "isSuperRegularMembersOverdue", "checkUser", "checkIsPaid", "checkIsPaid?productId=a", "thirdPay", "showPay?payPlansId=1",
                "sysInAppOrder", "sysInAppOrder?data=%5B%22o1%22%5D", "getSkuDetails", "showPrivacyAgreement"}) {
            System.out.println("ROUTE " + r + " -> " + PayApp.route(app, r));
        }
        System.out.println(app.screen());
        app.back();
        System.out.println("ROUTE showLogin -> " + PayApp.route(app, "showLogin"));
        System.out.println(app.screen());
        app.back();
        System.out.println("ROUTE showLogout -> " + PayApp.route(app, "showLogout?text1=t1&text2=t2"));
        System.out.println(app.screen());
        app.back();
        System.out.println("ROUTE thirdPay -> " + PayApp.route(app, "thirdPay?productId=p1&money=6"));
        System.out.println("ROUTE restorePurchase -> " + PayApp.route(app, "restorePurchase"));
        app.advance(1000);
        System.out.println(app.screen());
        System.out.println(org.cocos2dx.lib.Cocos2dxLuaJavaBridge.CALLS);
    }
}
