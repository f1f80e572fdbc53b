/*
 * libngnative stand-in: the versioning part of the map engine behind
 * com.zentatec.ngx.versioning.VersioningCoreManager's native methods. The real engine is not
 * rebuilt; this keeps in memory the local map versions, the current one and the versions of the
 * last version file, and calls back newversioncallback / metadatacallback on the object that
 * setversioncallbacks registered, as the engine does.
 *
 * The version file (the remote versions) is a setting of the run, read again at each request:
 * NGX_REMOTE_VERSIONS_FILE names a file holding the remote versions, e.g. "3,2,1". The map starts
 * with one local version, 1. No version source (no such setting or file) ends the request with status -2 (timeout). Callbacks run on the calling
 * thread before the request returns. The four *thirdparty* methods are not provided (unused).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

#define MAX_VERSIONS 64

static int started;
static int current;
static int local[MAX_VERSIONS], localCount;
static int remote[MAX_VERSIONS], remoteCount;
static int metadata[MAX_VERSIONS], metadataCount;
static int updateStatus = -2;

static jobject callbackObject;
static jmethodID newVersionCallback, metadataCallback;

static void start(void) {
	if (started) {
		return;
	}
	started = 1;
	current = 1;
	local[0] = current;
	localCount = 1;
}

static int contains(const int *list, int count, int version) {
	for (int i = 0; i < count; i++) {
		if (list[i] == version) {
			return 1;
		}
	}
	return 0;
}

static void add(int *list, int *count, int version) {
	if (!contains(list, *count, version) && *count < MAX_VERSIONS) {
		list[(*count)++] = version;
	}
}

/* Reads the version file into remote[]; returns 0 when there is no version source. */
static int readVersionFile(void) {
	char buffer[1024];
	const char *path = getenv("NGX_REMOTE_VERSIONS_FILE");
	remoteCount = 0;
	FILE *file = path != NULL ? fopen(path, "r") : NULL;
	if (file == NULL) {
		return 0;
	}
	size_t length = fread(buffer, 1, sizeof(buffer) - 1, file);
	fclose(file);
	buffer[length] = '\0';
	const char *text = buffer;
	while (*text != '\0') {
		char *end;
		long version = strtol(text, &end, 10);
		if (end == text) {
			text++;
		} else {
			add(remote, &remoteCount, (int) version);
			text = end;
		}
	}
	return 1;
}

JNIEXPORT jint JNICALL Java_com_zentatec_ngx_versioning_VersioningCoreManager_setversioncallbacks(
		JNIEnv *env, jobject thiz, jstring className, jstring newVersionName, jstring metadataName) {
	const char *name = (*env)->GetStringUTFChars(env, className, NULL);
	jclass type = (*env)->FindClass(env, name);
	(*env)->ReleaseStringUTFChars(env, className, name);
	if (type == NULL) {
		return -1;
	}
	const char *newVersion = (*env)->GetStringUTFChars(env, newVersionName, NULL);
	const char *meta = (*env)->GetStringUTFChars(env, metadataName, NULL);
	jmethodID newVersionId = (*env)->GetMethodID(env, type, newVersion, "()V");
	jmethodID metadataId = newVersionId != NULL ? (*env)->GetMethodID(env, type, meta, "(I)V") : NULL;
	(*env)->ReleaseStringUTFChars(env, newVersionName, newVersion);
	(*env)->ReleaseStringUTFChars(env, metadataName, meta);
	if (metadataId == NULL) {
		return -1;
	}
	if (callbackObject != NULL) {
		(*env)->DeleteGlobalRef(env, callbackObject);
	}
	callbackObject = (*env)->NewGlobalRef(env, thiz);
	newVersionCallback = newVersionId;
	metadataCallback = metadataId;
	start();
	return 0;
}

JNIEXPORT jint JNICALL Java_com_zentatec_ngx_versioning_VersioningCoreManager_getlocalmapversion(
		JNIEnv *env, jobject thiz) {
	start();
	return current;
}

JNIEXPORT jintArray JNICALL Java_com_zentatec_ngx_versioning_VersioningCoreManager_getlocalmapversionlist(
		JNIEnv *env, jobject thiz) {
	start();
	jintArray result = (*env)->NewIntArray(env, localCount);
	if (result != NULL) {
		(*env)->SetIntArrayRegion(env, result, 0, localCount, local);
	}
	return result;
}

/* Status of the last version file request: -2 no version source, -1 nothing newer, 0 a newer one. */
JNIEXPORT jint JNICALL Java_com_zentatec_ngx_versioning_VersioningCoreManager_updatemapversionstatus(
		JNIEnv *env, jobject thiz) {
	return updateStatus;
}

/* Requests the version file; versions newer than versionNumber count as new. */
JNIEXPORT jboolean JNICALL Java_com_zentatec_ngx_versioning_VersioningCoreManager_updatemapversion(
		JNIEnv *env, jobject thiz, jint versionNumber) {
	start();
	if (!readVersionFile()) {
		updateStatus = -2;
	} else {
		updateStatus = -1;
		for (int i = 0; i < remoteCount; i++) {
			if (remote[i] > versionNumber) {
				updateStatus = 0;
			}
		}
	}
	if (callbackObject != NULL) {
		(*env)->CallVoidMethod(env, callbackObject, newVersionCallback);
	}
	return JNI_TRUE;
}

/* The versions of the last version file, in its order. */
JNIEXPORT jobjectArray JNICALL Java_com_zentatec_ngx_versioning_VersioningCoreManager_getremotemapversionlist(
		JNIEnv *env, jobject thiz) {
	jclass type = (*env)->FindClass(env, "com/zentatec/ngx/versioning/SKVersionInformation");
	if (type == NULL) {
		return NULL;
	}
	jmethodID constructor = (*env)->GetMethodID(env, type, "<init>", "(I)V");
	if (constructor == NULL) {
		return NULL;
	}
	jobjectArray result = (*env)->NewObjectArray(env, remoteCount, type, NULL);
	for (int i = 0; result != NULL && i < remoteCount; i++) {
		jobject version = (*env)->NewObject(env, type, constructor, remote[i]);
		if (version == NULL) {
			return NULL;
		}
		(*env)->SetObjectArrayElement(env, result, i, version);
		(*env)->DeleteLocalRef(env, version);
	}
	return result;
}

/* Switches to a version the engine has: a local one or one of the version file (it becomes local). */
JNIEXPORT jboolean JNICALL Java_com_zentatec_ngx_versioning_VersioningCoreManager_updatetoversion(
		JNIEnv *env, jobject thiz, jint versionNumber) {
	start();
	if (!contains(local, localCount, versionNumber) && !contains(remote, remoteCount, versionNumber)) {
		return JNI_FALSE;
	}
	add(local, &localCount, versionNumber);
	current = versionNumber;
	return JNI_TRUE;
}

/* Removes a local version; the current one stays. */
JNIEXPORT void JNICALL Java_com_zentatec_ngx_versioning_VersioningCoreManager_deletemapversion(
		JNIEnv *env, jobject thiz, jint versionNumber) {
	start();
	for (int i = 0; i < localCount; i++) {
		if (local[i] == versionNumber && versionNumber != current) {
			local[i] = local[--localCount];
			return;
		}
	}
}

/* Downloads a known version's metadata and calls back with 0 (done) or -1 (unknown version). */
JNIEXPORT jboolean JNICALL Java_com_zentatec_ngx_versioning_VersioningCoreManager_downloadmetadata(
		JNIEnv *env, jobject thiz, jint versionNumber) {
	start();
	int known = contains(local, localCount, versionNumber) || contains(remote, remoteCount, versionNumber);
	if (known) {
		add(metadata, &metadataCount, versionNumber);
	}
	if (callbackObject != NULL) {
		(*env)->CallVoidMethod(env, callbackObject, metadataCallback, known ? 0 : -1);
	}
	return known ? JNI_TRUE : JNI_FALSE;
}

/* 0 when the version's metadata was downloaded, else -1. */
JNIEXPORT jint JNICALL Java_com_zentatec_ngx_versioning_VersioningCoreManager_metadatastatus(
		JNIEnv *env, jobject thiz, jint versionNumber) {
	return contains(metadata, metadataCount, versionNumber) ? 0 : -1;
}
