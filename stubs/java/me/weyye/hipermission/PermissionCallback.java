// Stand-in for the HiPermission library's callback (names as called).
package me.weyye.hipermission;

public interface PermissionCallback {

    void a();

    void b();

    void a(String permission, int position);

    void b(String permission, int position);
}
