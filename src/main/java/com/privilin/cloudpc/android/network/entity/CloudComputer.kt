package com.privilin.cloudpc.android.network.entity

import java.io.Serializable

/**
 * Every field is non-null with no default; serialization also needs ResolutionList, ResourceInfo
 * and Rule to be Serializable.
 */
data class CloudComputer(
    var cpu: String,        // CPU 信息
    var description: String,  // 计算机描述
    var icon: String,         // 图标
    var id: String,           // 计算机 ID
    var list: List<ResolutionList>,  // 分辨率列表
    var name: String,         // 计算机名称
    var pkg: String,
    var ram: String,          // RAM 信息
    var resourceMap: ResourceInfo,  // 资源映射
    var ruleRespList: List<Rule>,   // 规则响应列表
    var status: String,       // 状态
    var isRunningByMe: Boolean         // 是否由我运行
): Serializable
