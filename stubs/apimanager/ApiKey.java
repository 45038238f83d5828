/*
 * Stand-in for the Play services key that identifies one API's connection in the API manager.
 */
package apimanager;

public final class ApiKey {
    public final String apiName;

    public ApiKey(String apiName) {
        this.apiName = apiName;
    }

    @Override
    public String toString() {
        return apiName;
    }
}
