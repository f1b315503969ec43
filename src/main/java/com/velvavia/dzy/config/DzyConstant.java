/*
 * Holds the application's shared codes as nested holder classes grouped by domain: role ids, 1/0
 * flags, status and type codes, and cache key prefixes. Callers read them directly as static
 * fields; for example, DzyWebConfigurer compares DzyConstant.Role.PLATFORM with a user's role id
 * at login. Each value outside Redis.Key repeats one in the flat DzyConstantConfig interface, so a
 * code changed here must also be changed there, or callers of the two classes will disagree.
 */
package com.velvavia.dzy.config;

public final class DzyConstant {
    /**
     * Private constructors here and in every nested class stop these holders from being
     * instantiated.
     */
    private DzyConstant() {
    }

    /**
     * 角色预定义
     */
    public static final class Role {
        private Role() {
        }

        /**
         * Role ids compared with DzyUser role ids: DzyWebConfigurer refuses manager-site login for
         * STUDENT and PARENT, and on the wxmini channel it accepts only those two. The super-admin
         * role string compared there has no constant in this class.
         */
        public static final String TEACHER = "role_group_teacher";
        public static final String STUDENT = "role_group_student";
        public static final String PLATFORM = "role_group_platform";
        public static final String SALE = "role_group_sale";
        public static final String PARENT = "role_group_parent";
        public static final String INSTITUTION = "role_group_institution";
        public static final String CLASS_MANAGER = "role_group_class_manager";
    }

    /**
     * Pairs of user-state flags, each using 1 for set and 0 for clear, with the same values as the
     * IS_* flags in DzyConstantConfig.
     */
    public static final class User {
        private User() {
        }

        public static final Integer DISABLED = 1;
        public static final Integer NOT_DISABLED = 0;
        public static final Integer MUTED = 1;
        public static final Integer NOT_MUTED = 0;
        public static final Integer COMMENT_ANONYMOUS = 1;
        public static final Integer NOT_COMMENT_ANONYMOUS = 0;
    }

    /**
     * Holds the same string as DzyConstantConfig.DEFAULT_PASSWORD, so change both together.
     */
    public static final class Security {
        private Security() {
        }

        public static final String DEFAULT_PASSWORD = "123456!@#";
    }

    /**
     * Soft-delete and system-preset flags; login filters institution users on the not-deleted
     * value 0 through the DzyConstantConfig copy.
     */
    public static final class DaoBase {
        private DaoBase() {
        }

        public static final Integer DELETED = 1;
        public static final Integer NOT_DELETED = 0;
        public static final Integer SYSTEMIZED = 1;
        public static final Integer NOT_SYSTEMIZED = 0;
    }

    public static final class Feedback {
        private Feedback() {
        }

        /**
         * A three-valued status, unlike the 1/0 flag pairs, so 2 is a valid code here.
         */
        public static final class Status {
            private Status() {
            }

            /**
             * 等待处理
             */
            public static final Integer WAIT = 0;
            /**
             * 已经处理
             */
            public static final Integer PROCESSED = 1;
            /**
             * 被驳回
             */
            public static final Integer REFUSED = 2;
        }
    }

    /**
     * TargetType gives what a comment is attached to (codes 1 to 3), and Type separates a
     * top-level message (0) from a reply (1).
     */
    public static final class Comment {
        public static final class TargetType {
            private TargetType() {
            }

            /**
             * 课件
             */
            public static final Integer CLASS_DOCUMENT = 1;
            /**
             * 直播课
             */
            public static final Integer ONLINE_CLASS = 2;
            /**
             * 知识点讲解视频
             */
            public static final Integer KNOWLEDGE_POINT_VIDEO = 3;
        }

        public static final class Type {
            private Type() {
            }

            /**
             * 留言
             */
            public static final Integer TOP = 0;
            /**
             * 回复
             */
            public static final Integer REPLY = 1;
        }

        private Comment() {
        }
    }

    public static final class AnswerRecord {
        private AnswerRecord() {
        }

        /**
         * 错误
         */
        public static final Integer ERROR = 0;
        /**
         * 正确
         */
        public static final Integer CORRECT = 1;

        /**
         * Codes are not in declaration order: EXAM is 1 and SUBJECT is 2, so they can't be derived
         * from position.
         */
        public static final class Type {
            private Type() {
            }

            public static final Integer SUBJECT = 2;
            public static final Integer EXAM = 1;
        }
    }

    public static final class Notification {
        public static final class Status {
            private Status() {
            }

            /**
             * Boxed Integer codes, so Objects.equals compares them with a possibly null entity
             * field without unboxing.
             */
            public static final Integer READ = 1;
            public static final Integer UNREAD = 0;
        }

        private Notification() {
        }
    }

    public static final class OnlineClass {
        public static final class Status {
            private Status() {
            }

            public static final Integer COMPLETE = 1;
            public static final Integer NOT_COMPLETE = 0;
        }

        private OnlineClass() {
        }
    }

    public static final class Question {
        /**
         * Question type EXAM is 3, while AnswerRecord.Type.EXAM is 1, so these two EXAM codes must
         * not be compared with each other.
         */
        public static final class Type {
            private Type() {
            }

            /**
             * 基础
             */
            public static final Integer BASIC = 1;
            /**
             * 进阶
             */
            public static final Integer ADVANCED = 2;
            /**
             * 考试
             */
            public static final Integer EXAM = 3;
        }

        private Question() {
        }
    }

    /**
     * Exam.Status, like OnlineClass.Status, uses 1 for complete and 0 for not complete.
     */
    public static final class Exam {
        public static final class Status {
            private Status() {
            }

            public static final Integer COMPLETE = 1;
            public static final Integer NOT_COMPLETE = 0;
        }

        public static final class ReadStatus {
            private ReadStatus() {
            }

            /**
             * 已读
             */
            public static final Integer READ = 1;
            /**
             * 未读
             */
            public static final Integer UNREAD = 0;
        }

        private Exam() {
        }
    }

    public static final class Content {
        /**
         * VIDEO is declared first but carries 3; DOCUMENT is 1 and ONLINE_CLASS is 2.
         */
        public static final class Type {
            private Type() {
            }

            /**
             * 本地上传视频
             * （视频链接&时长）
             */
            public static final Integer VIDEO = 3;
            /**
             * 在线PDF（PDF名字&链接）
             */
            public static final Integer DOCUMENT = 1;
            /**
             * 在线会议（视频名字&视频链接&开始时间&结束时间&直播地址）
             */
            public static final Integer ONLINE_CLASS = 2;
        }

        private Content() {
        }
    }

    public static final class Visit {
        /**
         * ONLINE_CLASS is 2 here, which equals Content.Type.ONLINE_CLASS and
         * Comment.TargetType.ONLINE_CLASS.
         */
        public static final class ResourceType {
            private ResourceType() {
            }

            /**
             * 题目
             */
            public static final Integer QUESTION = 1;
            /**
             * 直播课
             */
            public static final Integer ONLINE_CLASS = 2;
        }

        private Visit() {
        }
    }

    public static final class Redis {
        private Redis() {
        }

        public static final class Key {
            private Key() {
            }
            /**
             * Cache key prefixes, all under dzy: and each ending in a colon, so appending an id
             * gives a key such as dzy:user:42, and the distinct prefixes keep entries of different
             * kinds from colliding.
             */
            public static final String USER = "dzy:user:";
            public static final String STUDENT = "dzy:student:";
            public static final String PARENT = "dzy:parent:";
            public static final String TEACHER = "dzy:teacher:";
            public static final String CLASS = "dzy:class:";
            public static final String INSTITUTION = "dzy:institution:";
            public static final String CLASS_MASTER = "dzy:classMaster:";
            public static final String CALENDAR = "dzy:calendar:";
            public static final String COURSE = "dzy:course:";
            public static final String NOTIFICATION = "dzy:notification:";
            public static final String EXAM = "dzy:exam:";
            public static final String SALE = "dzy:sale:";
            public static final String QUESTION = "dzy:question:";
            public static final String ONLINE_CLASS = "dzy:onlineClass:";
            public static final String KNOWLEDGE_TREE = "dzy:knowledgeTree:";
            public static final String SUBJECT_PARENT = "dzy:subjectParent:";
            public static final String SUBJECT = "dzy:subject:";
            public static final String CHAPTER = "dzy:chapter:";
            public static final String SECTION = "dzy:section:";
            public static final String CONTENT = "dzy:content:";
            public static final String VISIT = "dzy:visit:";
            public static final String RESOURCE = "dzy:resource:";
            public static final String ANSWER_RECORD = "dzy:answerRecord:";
        }
    }
}
