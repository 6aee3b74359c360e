package com.eldebex.smsparser.dto

/** A parser of the parser app: the groups, variables and rows whose values it parses out of messages. */
data class Parser(
    val id: String,
    val name: String,
    val description: String?,
    val sender: String?,
    val pattern: String?,
    val enabled: Boolean,
    val created: Long,
    val modified: Long,
    val groups: List<Group>?,
    val variables: List<Variable>?,
    val rows: List<Row>?
)

data class Group(val id: String, val name: String)

data class Row(val id: String, val name: String)

data class Variable(val id: String, val groupId: String?, val name: String)

data class Statistic(val id: String, val name: String)

/** A task the parser app can run, shown as "title (subtitle)". */
data class Task(val key: String, val type: String?, val subtitle: String, val title: String)
