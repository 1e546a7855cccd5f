/*
 * Polling loop that marks its group as updated and then sleeps pollingRate milliseconds, until the
 * thread is interrupted.
 */
package at.dravovio.vis.dacc;

final class LocalObserver extends at.dravovio.vis.dacc.proxy.local.AbstractObserver {

    public void run() {
        while (!Thread.interrupted()) {
            try {
                genGroup.setGroupUpdated(true);
                Thread.sleep(pollingRate);
            } catch (InterruptedException ex) {
                break;
            }
        }
    }
}
