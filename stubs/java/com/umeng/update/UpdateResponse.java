// Stand-in for the Umeng update SDK's update answer (the app only passes it on).
package com.umeng.update;

public class UpdateResponse {
}
