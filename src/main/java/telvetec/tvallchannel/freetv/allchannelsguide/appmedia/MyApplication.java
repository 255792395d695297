/*
 * On process start, calls q_2.l with the application and a c_2 callback whose a method ignores its
 * b_2 argument.
 */
package telvetec.tvallchannel.freetv.allchannelsguide.appmedia;

import a3.q_2;

import android.app.Application;

import g3.b_2;
import g3.c_2;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        q_2.l(this, new c_2() {
            @Override
            public void a(b_2 status) {
            }
        });
    }
}
