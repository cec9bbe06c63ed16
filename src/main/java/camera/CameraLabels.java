/*
 * Prefixes the id, so "0" gives "Camera-0" and a null id gives "Camera-null".
 */
package camera;

public final class CameraLabels {
    public static String describe(String cameraId) {
        return "Camera-" + cameraId;
    }
}
