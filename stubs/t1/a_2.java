/*
 * Stand-in for an R8-renamed Play Core tasks internal: the completion listener of a task (the
 * in-app review flow attaches one). Only the member the app's callbacks implement.
 */
package t1;

public interface a_2 {

    /** The task completed. */
    void k0(e_2 task);
}
