/* Stand-in for Tongdun's FMException used by this app; not the vendor's code. */
package cn.tongdun.android.shell.exception;

public class FMException extends Exception {

    public FMException(String message) {
        super(message);
    }
}
