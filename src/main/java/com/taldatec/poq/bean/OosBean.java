/*
 * Serializable bundle of object storage settings: status, credential values with an expiration
 * string and security token, an endpoint and bucket, their source counterparts, and landscape and
 * portrait strings. Each accessor returns or stores its field unchanged.
 */
package com.taldatec.poq.bean;

import java.io.Serializable;

public class OosBean implements Serializable {

    private int status;
    /**
     * These field names keep their capitals (Expiration, SecurityToken, AccessKeyId,
     * AccessKeySecret), so a serializer that maps by field name expects keys spelled the same way,
     * while the setters take lower-case parameter names.
     */
    private String Expiration;
    private String SecurityToken;
    private String AccessKeyId;
    private String AccessKeySecret;
    private String endpoint;
    private String bucket;
    //landscape 横屏， portrait 竖屏
    private String landscape;
    /**
     * landscape and portrait have getters but no setters, so they stay null unless filled
     * reflectively, as a deserializer does.
     */
    private String portrait;


    /**
     * The source fields sit beside endpoint, bucket and endpointHost under separate names, and
     * nothing here copies values between the two sets.
     */
    private String sourceEndpointHost;
    private String sourceBucket;
    private String sourceEndpoint;
    private String endpointHost;

    public String getEndpointHost() {
        return endpointHost;
    }

    public void setEndpointHost(String endpointHost) {
        this.endpointHost = endpointHost;
    }

    public String getSourceEndpointHost() {
        return sourceEndpointHost;
    }

    public void setSourceEndpointHost(String sourceEndpointHost) {
        this.sourceEndpointHost = sourceEndpointHost;
    }

    public String getSourceBucket() {
        return sourceBucket;
    }

    public void setSourceBucket(String sourceBucket) {
        this.sourceBucket = sourceBucket;
    }

    public String getSourceEndpoint() {
        return sourceEndpoint;
    }

    public void setSourceEndpoint(String sourceEndpoint) {
        this.sourceEndpoint = sourceEndpoint;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }


    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public String getExpiration() {
        return Expiration;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }

    public String getLandscape() {
        return landscape;
    }

    public String getPortrait() {
        return portrait;
    }
}
