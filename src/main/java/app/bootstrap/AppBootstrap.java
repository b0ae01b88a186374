/*
 * Registers RxJava's default single, computation, IO and new-thread schedulers with RxJavaPlugins
 * when this class is first loaded. Each scheduler sits in its own holder class, and a matching
 * Callable reads that holder's field. RxJavaPlugins calls the Callable unless an init hook was set
 * before this class loaded, in which case the hook's result is used instead. Only the IO result is
 * kept, in registry.
 */
package app.bootstrap;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

public final class AppBootstrap {
    /**
     * Set once in the static block from initIoScheduler's return value. With no init hook set,
     * this is ThirdHolder's IoScheduler.
     */
    public static final Scheduler registry;

    /**
     * Reading a holder's static field is what triggers that holder's class initialization. So each
     * scheduler is created only when RxJavaPlugins invokes call().
     */
    public static final class FirstHolderCallable implements Callable<Scheduler> {
        @Override
        public final Scheduler call() throws Exception {
            return FirstHolder.instance;
        }
    }
    public static final class FourthHolderCallable implements Callable<Scheduler> {
        @Override
        public final Scheduler call() throws Exception {
            return FourthHolder.instance;
        }
    }
    public static final class SecondHolderCallable implements Callable<Scheduler> {
        @Override
        public final Scheduler call() throws Exception {
            return SecondHolder.instance;
        }
    }
    public static final class ThirdHolderCallable implements Callable<Scheduler> {
        @Override
        public final Scheduler call() throws Exception {
            return ThirdHolder.instance;
        }
    }

    /**
     * The JVM's class-initialization rules create each instance once, thread-safely, on first
     * access to the holder.
     */
    public static final class FirstHolder {
        public static final SingleScheduler instance = new SingleScheduler();
    }
    public static final class FourthHolder {
        public static final NewThreadScheduler instance = new NewThreadScheduler();
    }
    public static final class SecondHolder {
        public static final ComputationScheduler instance = new ComputationScheduler();
    }
    public static final class ThirdHolder {
        public static final IoScheduler instance = new IoScheduler();
    }

    static {
        // Each init call throws NullPointerException if the callable, or the scheduler it returns,
        // is null.
        RxJavaPlugins.initSingleScheduler(new FirstHolderCallable());
        RxJavaPlugins.initComputationScheduler(new SecondHolderCallable());
        registry = RxJavaPlugins.initIoScheduler(new ThirdHolderCallable());
        Scheduler object = TrampolineScheduler.instance();
        RxJavaPlugins.initNewThreadScheduler(new FourthHolderCallable());
    }
}
