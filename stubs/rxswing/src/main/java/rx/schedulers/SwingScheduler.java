// Stand-in for rx.schedulers.SwingScheduler as the code calls it: RxSwing's class serves RxJava 1 only, while the
// code observes RxJava 2 streams on it. It hands on to the RxJava 2 Swing scheduler of rxjava2-swing.
package rx.schedulers;

import hu.akarnokd.rxjava2.swing.SwingSchedulers;
import io.reactivex.Scheduler;

public final class SwingScheduler {

    private SwingScheduler() {
    }

    public static Scheduler getInstance() {
        return SwingSchedulers.edt();
    }
}
