/*
 * Stand-in for the Play services builder of an API client. The app's sign-in stand-in never
 * connects to a service, so the builder only names the API it is for.
 */
package api;

public final class ClientBuilder {
    public final String apiName;

    public ClientBuilder(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public String toString() {
        return apiName;
    }
}
