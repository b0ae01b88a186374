package channel.bridge;

/**
 * One database operation a method call asks for: its method, arguments and where its reply goes.
 */
public abstract class BaseWrapper {

    public abstract String getMethod();

    public abstract <T> T getArgument(String key);

    public abstract boolean hasTransactionId();

    public abstract Result getResult();
}
