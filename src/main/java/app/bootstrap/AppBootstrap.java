package app.bootstrap;

import java.util.concurrent.Callable;

import ss.j_2;
import ss.k;

public final class AppBootstrap {
    public static final hs.e registry;

    /**
     * Each callable reads its holder's instance. That holder's object is built on the first call()
     * and reused after that, because the JVM initializes a nested class only on first use.
     */
    public static final class FirstHolderCallable implements Callable<Object> {
        @Override
        public final Object call() throws Exception {
            return FirstHolder.instance;
        }
    }
    public static final class FourthHolderCallable implements Callable<Object> {
        @Override
        public final Object call() throws Exception {
            return FourthHolder.instance;
        }
    }
    public static final class SecondHolderCallable implements Callable<Object> {
        @Override
        public final Object call() throws Exception {
            return SecondHolder.instance;
        }
    }
    public static final class ThirdHolderCallable implements Callable<Object> {
        @Override
        public final Object call() throws Exception {
            return ThirdHolder.instance;
        }
    }

    public static final class FirstHolder {
        public static final j_2 instance = new j_2();
    }
    public static final class FourthHolder {
        public static final ss.d_2 instance = new ss.d_2();
    }
    public static final class SecondHolder {
        public static final ss.b_2 instance = new ss.b_2();
    }
    public static final class ThirdHolder {
        public static final ss.c_2 instance = new ss.c_2();
    }

    static {
        // Registration runs in the order first, second, third, fourth. Only the value returned for
        // the third is kept, in registry.
        us.a_2.a(new FirstHolderCallable());
        us.a_2.a(new SecondHolderCallable());
        registry = us.a_2.a(new ThirdHolderCallable());
        // The value read here is not used. The read happens after the third registration and
        // before the fourth.
        int object = k.a;
        us.a_2.a(new FourthHolderCallable());
    }
}
